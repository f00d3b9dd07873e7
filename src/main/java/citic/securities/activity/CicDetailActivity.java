/*
 * Shows one ordinary intention customer, read only, from the consumer and branch fields kept by
 * the base class. Coded values such as sex, status, ID type, contact way, frequency, province and
 * city become display text first. Each value then goes to SessionUtils.setTextOrHide together with
 * its row layout. The mail and phone rows react to clicks. setupViews sends the delete request
 * with code 296 and this activity as the listener.
 */
package citic.securities.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import citic.securities.api.CustomerApi;
import citic.securities.bean.Province;
import citic.securities.net.HttpRequestTask;
import citic.securities.utils.DateUtils;
import citic.securities.utils.DialogUtils;
import citic.securities.utils.SessionUtils;

/**
 * 普通意向客户详情页面。Sibling of IicDetailActivity: one text view per field, each inside its own
 * row layout, filled from the consumer and branch kept by the base class.
 */
public class CicDetailActivity extends IntentCusDetailBaseActivity {
	
	/**
	 * Text views that receive the field values; each one sits inside the matching row layout
	 * below.
	 */
	private TextView nameText;
	private TextView custnoText;
	private TextView sexText;
	private TextView statusText;
	private TextView credentialsTypeText;
	private TextView credentialsNumberText;
	private TextView cityText;
	private TextView addressText;
	private TextView zipText;
	private TextView phoneText;
	private TextView contactWayText;
	private TextView frequencyText;
	private TextView faxText;
	private TextView mailText;
	private TextView qqText;
	private TextView companyText;
	private TextView incomeText;
	private TextView hobbyText;
	private TextView createPersonText;
	private TextView departmentText;
	private TextView createTimeText;
	private TextView remarkText;
	
	/**
	 * Row containers passed to setTextOrHide beside their text views. The mail and phone rows also
	 * receive clicks.
	 */
	private LinearLayout custnoLayout;
	private LinearLayout sexLayout;
	private LinearLayout statusLayout;
	private LinearLayout credentialsTypeLayout;
	private LinearLayout credentialsNumberLayout;
	private LinearLayout cityLayout;
	private LinearLayout addressLayout;
	private LinearLayout zipLayout;
	private LinearLayout phoneLayout;
	private LinearLayout contactWayLayout;
	private LinearLayout frequencyLayout;
	private LinearLayout faxLayout;
	private LinearLayout mailLayout;
	private LinearLayout qqLayout;
	private LinearLayout companyLayout;
	private LinearLayout incomeLayout;
	private LinearLayout hobbyLayout;
	private LinearLayout createUserLayout;
	private LinearLayout departmentLayout;
	private LinearLayout createTimeLayout;
	private LinearLayout remarkLayout;
	
	@Override
	protected void initButtons(){
		// The base lookups run first; the ids here all belong to cm_commoncustomerdetail, which
		// onCreate sets as the layout.
		super.initButtons();
		
		nameText = (TextView) findViewById(R.id.user_common_name);
		custnoText = (TextView) findViewById(R.id.user_common_custno);
		sexText = (TextView) findViewById(R.id.user_common_sex);
		statusText = (TextView) findViewById(R.id.user_common_state);
		credentialsTypeText = (TextView) findViewById(R.id.user_common_credentials_type);
		credentialsNumberText = (TextView) findViewById(R.id.user_common_credentials_number);
		cityText = (TextView) findViewById(R.id.user_common_provice_city);
		addressText = (TextView) findViewById(R.id.user_common_address);
		zipText = (TextView) findViewById(R.id.user_common_zip);
		phoneText = (TextView) findViewById(R.id.user_common_phonenum);
		contactWayText = (TextView) findViewById(R.id.user_common_contact_way);
		frequencyText = (TextView) findViewById(R.id.user_common_contact_frequency);
		faxText = (TextView) findViewById(R.id.user_common_fax);
		mailText = (TextView) findViewById(R.id.user_common_mail);
		qqText = (TextView) findViewById(R.id.user_common_qq);
		companyText = (TextView) findViewById(R.id.user_common_company);
		incomeText = (TextView) findViewById(R.id.user_common_income);
		hobbyText = (TextView) findViewById(R.id.user_common_hobby);
		createPersonText = (TextView) findViewById(R.id.user_common_createperson);
		departmentText = (TextView) findViewById(R.id.user_common_department);
		createTimeText = (TextView) findViewById(R.id.user_common_creattime);
		remarkText = (TextView) findViewById(R.id.user_common_remark);
		
		custnoLayout = (LinearLayout) findViewById(R.id.cm_common_detail_ll_custno);
		sexLayout = (LinearLayout) findViewById(R.id.cm_common_detail_ll_sex);
		statusLayout = (LinearLayout) findViewById(R.id.cm_common_detail_ll_status);
		credentialsTypeLayout = (LinearLayout) findViewById(R.id.cm_common_detail_ll_credentialstype);
		credentialsNumberLayout = (LinearLayout) findViewById(R.id.cm_common_detail_ll_credentialsnumber);
		cityLayout = (LinearLayout) findViewById(R.id.cm_common_detail_ll_city);
		addressLayout = (LinearLayout) findViewById(R.id.cm_common_detail_ll_address);
		zipLayout = (LinearLayout) findViewById(R.id.cm_common_detail_ll_zip);
		phoneLayout = (LinearLayout) findViewById(R.id.cm_common_detail_ll_phonenum);
		contactWayLayout = (LinearLayout) findViewById(R.id.cm_common_detail_ll_contactway);
		frequencyLayout = (LinearLayout) findViewById(R.id.cm_common_detail_ll_frequency);
		faxLayout = (LinearLayout) findViewById(R.id.cm_common_detail_ll_fax);
		mailLayout = (LinearLayout) findViewById(R.id.cm_common_detail_ll_mail);
		qqLayout = (LinearLayout) findViewById(R.id.cm_common_detail_ll_qq);
		companyLayout = (LinearLayout) findViewById(R.id.cm_common_detail_ll_company);
		incomeLayout = (LinearLayout) findViewById(R.id.cm_common_detail_ll_income);
		hobbyLayout = (LinearLayout) findViewById(R.id.cm_common_detail_ll_hobby);
		createUserLayout = (LinearLayout) findViewById(R.id.cm_common_detail_ll_createuserid);
		departmentLayout = (LinearLayout) findViewById(R.id.cm_common_detail_ll_department);
		createTimeLayout = (LinearLayout) findViewById(R.id.cm_common_detail_ll_creattime);
		remarkLayout = (LinearLayout) findViewById(R.id.cm_common_detail_ll_remark);
	}

	@Override
	public void onStatusChanged(int noticeStatus) {
		
	}
	
	@Override
	protected void bindClicks() {
		// The base bindings run first. This override then adds the two clickable rows and makes
		// this activity the callback of the base class's uiHandler.
		super.bindClicks();
		
		// 邮件、电话行可点击
		mailLayout.setOnClickListener(this);
		phoneLayout.setOnClickListener(this);
		uiHandler.setCallback(this);
	}
	
	/**
	 * Codes are mapped to display names through the parallel code and name arrays in
	 * app.codeTables, as in IicDetailActivity.
	 */
	@Override
	protected void initData() {
		// With no consumer nothing is filled, and the views keep their layout defaults.
		if (consumer != null) {
			// The name has no row of its own, so its text view is passed as both the layout and
			// the text.
			SessionUtils.setTextOrHide(consumer.getName(), nameText, nameText);
			SessionUtils.setTextOrHide(consumer.getCustId(), custnoLayout, custnoText);
			// 性别：1-男，2-女
			String sexStr = "";
			// Any value other than 1 or 2 leaves sexStr empty.
			if (consumer.getSex() == 1) {
				sexStr = "男";
			} else if (consumer.getSex() == 2) {
				sexStr = "女";
			}
			SessionUtils.setTextOrHide(sexStr, sexLayout, sexText);
			String statusStr = "";
			// The code and name arrays run in parallel. If the status equals
			// customerStatusCodes[2], the text is customerStatuses[2]; with no match the text
			// stays "".
			for (int i = 0; i < app.codeTables.customerStatusCodes.length; i++) {
				if (app.codeTables.customerStatusCodes[i] == consumer.getStatus()){
					statusStr = app.codeTables.customerStatuses[i];
					break;
				}
			}
			SessionUtils.setTextOrHide(statusStr, statusLayout, statusText);
			// 证件类型只在有证件号码时显示
			String cardTypeStr = "";
			// The empty-number test sits in the loop condition, so with no number the loop never
			// runs and the type stays "". ID type codes are compared with equals, the other tables
			// with ==.
			for (int i = 0; !TextUtils.isEmpty(consumer.getCradNumber()) && i < app.codeTables.idTypeCodes.length; i++) {
				if (app.codeTables.idTypeCodes[i].equals(consumer.getCardType())){
					cardTypeStr = app.codeTables.idTypes[i];
					break;
				}
			}
			SessionUtils.setTextOrHide(cardTypeStr, credentialsTypeLayout, credentialsTypeText);
			SessionUtils.setTextOrHide(consumer.getCradNumber(), credentialsNumberLayout, credentialsNumberText);
			// Both ids start at 0. If the province fails to parse, the city is never parsed and
			// stays 0. If only the city fails, cityId stays 0.
			int provinceId = 0,cityId = 0;
			try{
				provinceId = Integer.parseInt(consumer.getProvince());
				cityId = Integer.parseInt(consumer.getCity());
			}catch(NumberFormatException e){
				e.printStackTrace();
			}
			provinces = app.location.getProvinceList();
			// The province string is a 1-based position in the province list.
			if (0 <= provinceId -1) {
				Province province = provinces.get(provinceId - 1);
				cities = app.location.getCityList(province.get_id());
				String city = "";
				// Cities are matched by comparing their string id with cityId as text. With no
				// match the row shows the province name followed by three spaces.
				for (int i = 0; i < cities.size(); i++) {
					if(cities.get(i).get_id().equals(String.valueOf(cityId))){
						city = cities.get(i).get_name();
						break;
					}
				}
				SessionUtils.setTextOrHide(province.get_name()+"   "+city, cityLayout, cityText);
			} else {
				SessionUtils.setTextOrHide("", cityLayout, cityText);
			}
			SessionUtils.setTextOrHide(consumer.getDetailAddress(), addressLayout, addressText);
			SessionUtils.setTextOrHide(consumer.getPostCode(), zipLayout, zipText);
			SessionUtils.setTextOrHide(consumer.getPhoneNum(), phoneLayout, phoneText);
			String contactWayStr = "";
			for (int i = 0; i < app.codeTables.contactWayCodes.length; i++) {
				if (app.codeTables.contactWayCodes[i] == consumer.getContactWay()){
					contactWayStr = app.codeTables.contactWays[i];
					break;
				}
			}
			SessionUtils.setTextOrHide(contactWayStr, contactWayLayout, contactWayText);
			String frequencyStr = "";
			for (int i = 0; i < app.codeTables.contactLimitCodes.length; i++) {
				// The frequency is looked up in the contactLimit tables using getContactGhz.
				if (app.codeTables.contactLimitCodes[i] == consumer.getContactGhz()){
					frequencyStr = app.codeTables.contactLimits[i];
					break;
				}
			}
			SessionUtils.setTextOrHide(frequencyStr, frequencyLayout, frequencyText);
			SessionUtils.setTextOrHide(consumer.getFax(), faxLayout, faxText);
			SessionUtils.setTextOrHide(consumer.getCompanyEmail(), mailLayout, mailText);
			SessionUtils.setTextOrHide(consumer.getQq(), qqLayout, qqText);
			SessionUtils.setTextOrHide(consumer.getCompanyName(), companyLayout, companyText);
			SessionUtils.setTextOrHide(consumer.getIncome(), incomeLayout, incomeText);
			SessionUtils.setTextOrHide(consumer.getHobby(), hobbyLayout, hobbyText);
			// 创建人为当前客户经理
			SessionUtils.setTextOrHide(CiticApplication.getCurrentUser().getStaffname(), createUserLayout, createPersonText);
			SessionUtils.setTextOrHide(DateUtils.formatRawDate(consumer.getCreateTime()), createTimeLayout, createTimeText);
			SessionUtils.setTextOrHide(consumer.getRemark(), remarkLayout, remarkText);
		}
	}
	
	@Override
	protected Context getActivityContext() {
		return this;
	}
	
	@Override
	protected void bindViews() {
		// With no branch the department row is left untouched.
		if (branch != null) {
			SessionUtils.setTextOrHide(branch.getBranchName(), departmentLayout, departmentText);
		}
	}

	/**
	 * 删除确认后调用：删除普通意向客户（请求296）
	 */
	@Override
	protected void setupViews() {
		if (consumer != null) {
			// The URL is infoCenterUrl, a slash, then the intention-delete path built from the
			// customer id and name. Code 296 lets the response listener tell this reply apart from
			// others.
			String url = CiticApplication.infoCenterUrl
					+ "/"
					+ CustomerApi.getIntentionDeleteUrl(
							consumer.getCustId(),
							consumer.getName());
			new HttpRequestTask(url, null, this, 296).start();
		}
	}
	
	@Override
	public void onClick(View v) {
		// The base class handles its own buttons first; the switch below only adds the two rows.
		super.onClick(v);
		Intent intent;
		switch (v.getId()){
			case R.id.cm_common_detail_ll_mail:
				// The address comes from the displayed text, so it is whatever initData put there.
				String[] mailto = { mailText.getText().toString() };
				intent = new Intent(android.content.Intent.ACTION_SEND);
				intent.setType("plain/text");
				intent.putExtra(android.content.Intent.EXTRA_EMAIL, mailto);
				// The chooser lets the user pick the app that sends the mail; "mail" is its title.
				startActivity(Intent.createChooser(intent, "mail"));
				break;
			case R.id.cm_common_detail_ll_phonenum:
				// The number is read from the displayed phone text.
				DialogUtils.createCallDialog(getActivityContext(), phoneText.getText().toString()).show();
				break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, whose initButtons looks up these views.
		setContentView(R.layout.cm_commoncustomerdetail);
		super.onCreate(savedInstanceState);
	}
}
