/*
 * Shows the morning-meeting page with a record button and a drop-down menu. onCreate disables the
 * button, builds the popup, checks RECORD_AUDIO and posts one of two messages to
 * ConferenceHandler. The handler runs those messages after onCreate has returned. onClickRecord
 * opens RecordActivity only when hasRecordPermission is true. onClickSelectRecord always opens
 * SelectRecord.
 */
package citic.securities.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

/**
 * desc: 晨会首页. 录音按钮在录音权限检查完成后才可用，点击弹出菜单：录音、选择录音上传.
 */
public class ConferenceActivity extends BaseBgActivity {

	Button recordButton;
	/** 是否有录音权限，由 ConferenceHandler 设置 */
	boolean hasRecordPermission = false;
	private PopupWindow popupWindow;
	/**
	 * The handler is given this activity so that its messages can act on the button and flag.
	 */
	private Handler handler = new ConferenceHandler(this);

	private void initPopup() {
		ListView listView = new ListView(this);
		listView.setBackgroundResource(android.R.drawable.alert_light_frame);
		// 菜单顺序与 ConferenceItemClickListener 的位置一致：0 录音，1 选择录音
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				getResources().getStringArray(R.array.conference_menu)));
		listView.setOnItemClickListener(new ConferenceItemClickListener(this));
		// Focusable popup sized to its list. It takes touches and key presses while it is shown.
		popupWindow = new PopupWindow(listView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		// 设置popupWindow的背景才能点击它之外消失
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
	}

	void hidePopup() {
		popupWindow.dismiss();
	}

	public void onClickBack(View view) {
		this.onBackPressed();
	}

	/**
	 * 弹出录音菜单
	 */
	public void onClickMenu(View view) {
		// The popup opens below recordButton, which onCreate must have looked up first.
		popupWindow.showAsDropDown(recordButton);
	}

	/**
	 * 录音，没有录音权限时只提示
	 */
	public void onClickRecord(View view) {
		// The flag is false until the handler sets it, so an early tap only shows the toast.
		if (hasRecordPermission) {
			startActivity(new Intent(this, RecordActivity.class));
		} else {
			Toast.makeText(this, R.string.conference_nopermission, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 选择已有录音上传
	 */
	public void onClickSelectRecord(View view) {
		startActivity(new Intent(this, SelectRecord.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.conference);
		recordButton = (Button) findViewById(R.id.btn_record);
		// 检查完成前录音按钮不可用
		recordButton.setEnabled(false);
		initPopup();
		// 0x126 有录音权限，0x109 没有
		if (checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
			// sendEmptyMessage queues the message, so it is handled after the popup and button
			// setup above.
			handler.sendEmptyMessage(0x126);
		} else {
			handler.sendEmptyMessage(0x109);
		}
	}
}
