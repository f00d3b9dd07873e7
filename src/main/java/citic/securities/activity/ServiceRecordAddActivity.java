/*
 * Offers three user-type entries, each opening AddRecordActivity with an integer "flag" extra of
 * 1, 2 or 3, plus a back button that closes the screen. onCreate must set the layout before
 * initViews looks up and wires the views.
 */
package citic.securities.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

public class ServiceRecordAddActivity extends BaseBgActivity implements View.OnClickListener {

	private Button btnBack;

	// user type layouts
	private RelativeLayout generalUserLayout;
	private RelativeLayout agencyUserLayout;
	private RelativeLayout stockUserLayout;

	// 初始化组件并且设置其基本属性
	private void initViews() {

		generalUserLayout = (RelativeLayout) findViewById(R.id.general_intent_user_layout);
		agencyUserLayout = (RelativeLayout) findViewById(R.id.agency_intent_user_layout);
		stockUserLayout = (RelativeLayout) findViewById(R.id.stock_user_layout);
		generalUserLayout.setOnClickListener(this);
		agencyUserLayout.setOnClickListener(this);
		stockUserLayout.setOnClickListener(this);

		btnBack = (Button) findViewById(R.id.btn_back);
		btnBack.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {

		// The branch is chosen by identity against the views bound in initViews; a click from any
		// other view does nothing.
		if (v == btnBack) {
			finish();
		} else if (v == generalUserLayout) {
			Intent intent = new Intent(ServiceRecordAddActivity.this, AddRecordActivity.class);
			intent.putExtra("flag", 1);
			startActivity(intent);
		} else if (v == agencyUserLayout) {
			Intent intent = new Intent(ServiceRecordAddActivity.this, AddRecordActivity.class);
			intent.putExtra("flag", 2);
			startActivity(intent);
		} else if (v == stockUserLayout) {
			Intent intent = new Intent(ServiceRecordAddActivity.this, AddRecordActivity.class);
			intent.putExtra("flag", 3);
			startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.service_record_add);

		// This runs after setContentView because findViewById would find none of these views
		// before the layout is set.
		initViews();
	}
}
