/*
 * Shows the company introduction from a string resource, with a back button that finishes the
 * activity; the touch and item-click callbacks do nothing or return false.
 */
package citic.securities.activity;

import android.app.Dialog;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

/**
 * desc: 公司简介页面Activity.
 */
public class GongsijianjieActivity extends BaseBgActivity implements
		View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener {
	private Handler introHandler = new GongsijianjieHandler(this);

	private Button backButton;
	private TextView contentView;

	public GongsijianjieActivity() {
	}

	public void bindViews() {
		// 返回键
		backButton = (Button) findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);
		contentView = (TextView) findViewById(R.id.content_tv);
	}

	public void showCompanyIntro() {
		// The text comes from R.string.gongsijianjie, so changing it needs no code change.
		contentView.setText(getResources().getString(R.string.gongsijianjie));
	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// The translucent pixel format is set before setContentView.
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		setContentView(R.layout.gongsijianjie);

		bindViews();
		
		showCompanyIntro();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		return super.onCreateDialog(id);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> adapterview, View view, int position,
			long id) {

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

}
