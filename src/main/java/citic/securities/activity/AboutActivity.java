/*
 * Shows a static about screen in a translucent window; its only working control is the back
 * button, which finishes the activity. The touch and item-click callbacks do nothing, and onTouch
 * returns false so the touches it receives pass on to normal view handling.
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

public class AboutActivity extends BaseBgActivity implements View.OnClickListener,
		View.OnTouchListener, AdapterView.OnItemClickListener {

	private Button backButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		setContentView(R.layout.about);
		initViews();
		initData();
	}

	public void initViews() {
		backButton = (Button) findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);
	}

	public void initData() {
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// Compares by reference against the button found in initViews, so clicks from any other
		// view are ignored.
		if (v == backButton)
			finish();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		
		return super.onCreateDialog(id);
	}
	
	private Handler handler = new AboutHandler(this);

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
	}

}
