/*
 * Base activity that sets the window format to RGBA_8888 and supplies three shared dialogs: data
 * loading progress (262), network error (268) and locating progress (276). It cancels the
 * notification on resume and shows one when the user leaves the screen through the Home key. Every
 * launch through startActivity or startActivityForResult gets FLAG_ACTIVITY_NO_USER_ACTION.
 */
package citic.securities.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;

import citic.securities.utils.DialogUtils;
import citic.securities.utils.HttpLog;
import citic.securities.utils.NotificationHelper;

/**
 * Activity的基类
 */
public class BaseActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFormat(PixelFormat.RGBA_8888); 
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		if (id == 262) {
			return DialogUtils.createProgressDialogPlain(this, getResources().getString(R.string.dialog_data_loading));
		} else if (id == 268) {
			return DialogUtils.createNetworkErrorDialog(this).create();
		} else if (id == 276){
			return DialogUtils.createProgressDialogPlain(this, getResources().getString(R.string.dialog_locating));
		}
		return super.onCreateDialog(id);
	}

	@Override
	protected void onResume() {
		super.onResume();
		NotificationHelper.cancelNotification(this);
	}
	
	/**
	 * 监控'Home'键的按键事件
	 */
	@Override
	protected void onUserLeaveHint() {
		super.onUserLeaveHint();
		HttpLog.logInfo("zhangsan", "你点击了home键");
		NotificationHelper.showNotification(this, this.getClass());
	}

	@Override
	public void startActivity(Intent intent) {
        // setFlags replaces any flags already on the intent; NO_USER_ACTION also stops
        // onUserLeaveHint from firing here for these in-app launches, so no notification appears.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        super.startActivityForResult(intent, requestCode); 
    }
}
