/*
 * Shows the entry menu for adding an intent customer: one row opens the ordinary-customer form,
 * the other opens the institution form, and the back view finishes the menu. The static current
 * points at the live menu so that a form can close it after a successful save.
 */
package citic.securities.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 
 * ClassName: AddCustomerActivity
 * 
 * Function: 新增意向客户入口界面
 *
 */
public class AddCustomerActivity extends BaseBgActivity implements View.OnClickListener {

	private ImageView backView;
	private LinearLayout commonLayout;//新增普通意向客户
	private LinearLayout institutionLayout;//新增机构意向客户
	
	/**
	 * Set in onCreate and cleared in onDestroy; AddCustomerBaseActivity.onDataUpdated finishes the
	 * instance it points to.
	 */
	public static AddCustomerActivity current = null;//当前界面
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cm_addcustomer);
		current = this;
		findViews();
		setListeners();
	}
	
	@Override
	protected void onDestroy() {
		// Cleared only if it still points here, so destroying an older instance does not drop a
		// newer instance's reference.
		if (current == this) {
			current = null;
		}
		super.onDestroy();
	}
	
	/**
	 * 
	 * findViews: 加载界面控件. <br/>
	 * 
	 *
	 */
	private void findViews(){
		backView = (ImageView)findViewById(R.id.btn_return);
		commonLayout = (LinearLayout)findViewById(R.id.cm_ll_aad_common);
		institutionLayout = (LinearLayout)findViewById(R.id.cm_ll_add_i);
	}

	/**
	 * 
	 * setListeners: 设置监听事件. <br/>
	 * 
	 */
	private void setListeners(){
		backView.setOnClickListener(this);
		commonLayout.setOnClickListener(this);
		institutionLayout.setOnClickListener(this);
	}

	public Context getContext() {
		return this;
	}
	
	@Override
	public void onClick(View v) {
		Intent i=null;
		switch (v.getId()) {
		case R.id.btn_return:
			finish();
			break;
		case R.id.cm_ll_aad_common:
			i = new Intent(getContext(),AddCommonCustomerActivity.class);//跳转到普通意向客户界面
			startActivity(i);
			break;
		case R.id.cm_ll_add_i:
			i = new Intent(getContext(),AddInstituCustomerActivity.class);//机构意向客户界面
			startActivity(i);
			break;
		default:
			break;
		}
	}
}
