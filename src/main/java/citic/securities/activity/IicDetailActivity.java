/*
 * Shows the detail screen of an institutional customer and lets the user act on some of its rows.
 * onCreate loads the layout first; initButtons then looks up a value TextView and a row
 * LinearLayout for each field, and initData fills them from the inherited consumer, passing each
 * through SessionUtils.setTextOrHide. Dictionary codes, the employee count and the province and
 * city ids are turned into display text before display. setupViews sends one HTTP request tagged
 * 296, and the click handler starts mail, call, map or branch-list actions from the text already
 * on screen.
 */
package citic.securities.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import citic.securities.api.CustomerApi;
import citic.securities.bean.Province;
import citic.securities.net.HttpRequestTask;
import citic.securities.utils.DateUtils;
import citic.securities.utils.DialogUtils;
import citic.securities.utils.HttpLog;
import citic.securities.utils.SessionUtils;

import java.util.ArrayList;

public class IicDetailActivity extends IntentCusDetailBaseActivity {
	
	
	/**
	 * Value views, one per displayed customer field, filled in initData and bindViews.
	 */
	private TextView nameText;
	private TextView institucodeText;
	private TextView statusText;
	private TextView comkindText;
	private TextView comindustryText;
	private TextView businessRangeText;
	private TextView etRegisterCodeText;
	private TextView organizationCodeText;
	private TextView capitalText;
	private TextView employeeCntText;
	private TextView bossNameText;
	private TextView cityText;
	private TextView addressText;
	private TextView zipText;
	private TextView mailText;
	private TextView websiteText;
	private TextView marketText;
	private TextView telnoText;
	private TextView stkCodeText;
	private TextView createPersonText;
	private TextView departmentText;
	private TextView createTimeText;
	private TextView remarkText;
	
	/**
	 * Row containers, each passed to SessionUtils.setTextOrHide together with its value view;
	 * onClick tells the mail, phone and department rows apart by their ids.
	 */
	private LinearLayout institucodeLayout;
	private LinearLayout statusLayout;
	private LinearLayout comkindLayout;
	private LinearLayout comindustryLayout;
	private LinearLayout businessRangeLayout;
	private LinearLayout etRegisterCodeLayout;
	private LinearLayout organizationCodeLayout;
	private LinearLayout capitalLayout;
	private LinearLayout employeeCntLayout;
	private LinearLayout bossNameLayout;
	private LinearLayout cityLayout;
	private LinearLayout addressLayout;
	private LinearLayout zipLayout;
	private LinearLayout mailLayout;
	private LinearLayout websiteLayout;
	private LinearLayout marketLayout;
	private LinearLayout telnoLayout;
	private LinearLayout stkCodeLayout;
	private LinearLayout createUserLayout;
	private LinearLayout departmentLayout;
	private LinearLayout createTimeLayout;
	private LinearLayout remarkLayout;	
	
	/**
	 * Calls the base version first, then binds every field; findViewById finds these ids only
	 * because onCreate sets cm_institucustomerdetail before super.onCreate.
	 */
	@Override
	protected void initButtons(){
		super.initButtons();
		
		nameText = (TextView) findViewById(R.id.user_institu_name);
		institucodeText = (TextView) findViewById(R.id.user_institu_institucode);
		statusText = (TextView) findViewById(R.id.user_institu_state);
		comkindText = (TextView) findViewById(R.id.user_institu_comkind);
		comindustryText = (TextView) findViewById(R.id.user_institu_comindustry);
		businessRangeText = (TextView) findViewById(R.id.user_institu_businessrange);
		etRegisterCodeText = (TextView) findViewById(R.id.user_institu_etregistercode);
		organizationCodeText = (TextView) findViewById(R.id.user_institu_organizationcode);
		capitalText = (TextView) findViewById(R.id.user_institu_capital);
		employeeCntText = (TextView) findViewById(R.id.user_institu_etemployeecnt);
		bossNameText = (TextView) findViewById(R.id.user_institu_bossname);
		cityText = (TextView) findViewById(R.id.user_institu_provice_city);
		addressText = (TextView) findViewById(R.id.user_institu_address);
		zipText = (TextView) findViewById(R.id.user_institu_zip);
		mailText = (TextView) findViewById(R.id.user_institu_mail);
		websiteText = (TextView) findViewById(R.id.user_institu_comwebsite);
		marketText = (TextView) findViewById(R.id.user_institu_commarket);
		telnoText = (TextView) findViewById(R.id.user_institu_comtelno);
		stkCodeText = (TextView) findViewById(R.id.user_institu_stkcode);
		createPersonText = (TextView) findViewById(R.id.user_institu_createperson);
		departmentText = (TextView) findViewById(R.id.user_institu_department);
		createTimeText = (TextView) findViewById(R.id.user_institu_creattime);
		remarkText = (TextView) findViewById(R.id.user_institu_remark);
		
		institucodeLayout = (LinearLayout) findViewById(R.id.cm_institu_detail_ll_institucode);
		statusLayout = (LinearLayout) findViewById(R.id.cm_institu_detail_ll_status);
		comkindLayout = (LinearLayout) findViewById(R.id.cm_institu_detail_ll_comkind);
		comindustryLayout = (LinearLayout) findViewById(R.id.cm_institu_detail_ll_comindustry);
		businessRangeLayout = (LinearLayout) findViewById(R.id.cm_institu_detail_ll_businessrange);
		etRegisterCodeLayout = (LinearLayout) findViewById(R.id.cm_institu_detail_ll_etregistercode);
		organizationCodeLayout = (LinearLayout) findViewById(R.id.cm_institu_detail_ll_organizationcode);
		capitalLayout = (LinearLayout) findViewById(R.id.cm_institu_detail_ll_capital);
		employeeCntLayout = (LinearLayout) findViewById(R.id.cm_institu_detail_ll_etemployeecnt);
		bossNameLayout = (LinearLayout) findViewById(R.id.cm_institu_detail_ll_bossname);
		cityLayout = (LinearLayout) findViewById(R.id.cm_institu_detail_ll_city);
		addressLayout = (LinearLayout) findViewById(R.id.cm_institu_detail_ll_address);
		zipLayout = (LinearLayout) findViewById(R.id.cm_institu_detail_ll_zip);
		mailLayout = (LinearLayout) findViewById(R.id.cm_institu_detail_ll_mail);
		websiteLayout = (LinearLayout) findViewById(R.id.cm_institu_detail_ll_comwebsite);
		marketLayout = (LinearLayout) findViewById(R.id.cm_institu_detail_ll_commarket);
		telnoLayout = (LinearLayout) findViewById(R.id.cm_institu_detail_ll_comtelno);
		stkCodeLayout = (LinearLayout) findViewById(R.id.cm_institu_detail_ll_stkcode);
		createUserLayout = (LinearLayout) findViewById(R.id.cm_institu_detail_ll_createuserid);
		departmentLayout = (LinearLayout) findViewById(R.id.cm_institu_detail_ll_department);
		createTimeLayout = (LinearLayout) findViewById(R.id.cm_institu_detail_ll_creattime);
		remarkLayout = (LinearLayout) findViewById(R.id.cm_institu_detail_ll_remark);

	}

	/**
	 * Notice status changes are ignored on this screen.
	 */
	@Override
	public void onStatusChanged(int noticeStatus) {
		
	}
	
	@Override
	protected void bindClicks() {
		// The base class binds its own clicks first; the rows below are added on top of that.
		super.bindClicks();

		// The mail, phone and department rows get this activity as click listener here.
		mailLayout.setOnClickListener(this);
		telnoLayout.setOnClickListener(this);
		departmentLayout.setOnClickListener(this);
		// Routes the inherited uiHandler's messages to this activity.
		uiHandler.setCallback(this);
	}
	
	/**
	 * Dictionary codes are mapped to display names by searching the parallel code and name arrays
	 * in app.codeTables.
	 */
	@Override
	protected void initData() {
		// With no consumer nothing here runs, so every row keeps whatever the layout gives it.
		if (consumer != null) {
			// The name has no separate row, so nameText is passed as both container and value
			// view.
			SessionUtils.setTextOrHide(consumer.getName(), nameText, nameText);
			SessionUtils.setTextOrHide(consumer.getCompanyId(), institucodeLayout, institucodeText);
			String statusStr = "";
			
			// customerStatusCodes and customerStatuses are parallel arrays: the name at the index of the first
			// matching code is used. With no match, statusStr stays empty.
			for (int i = 0; i < app.codeTables.customerStatusCodes.length; i++) {
				if (app.codeTables.customerStatusCodes[i] == consumer.getStatus()){
					statusStr = app.codeTables.customerStatuses[i];
					break;
				}
			}
			SessionUtils.setTextOrHide(statusStr, statusLayout, statusText);
			// Same first-match lookup for the ownership type; kindStr stays empty when the
			// business type has no code.
			String kindStr = "";
			for (int i = 0; i < app.codeTables.ownershipTypeCodes.length; i++) {
				if (app.codeTables.ownershipTypeCodes[i] == consumer.getBusinessType()){
					kindStr = app.codeTables.ownershipTypes[i];
					break;
				}
			}
			SessionUtils.setTextOrHide(kindStr, comkindLayout, comkindText);
			// Industry codes are compared with equals, so a null category finds no match and
			// leaves industryStr empty.
			String industryStr = "";
			for (int i = 0; i < app.codeTables.industryCodes.length; i++) {
				if (app.codeTables.industryCodes[i].equals(consumer.getCategory())){
					industryStr = app.codeTables.industries[i];
					break;
				}
			}
			SessionUtils.setTextOrHide(industryStr, comindustryLayout, comindustryText);
			SessionUtils.setTextOrHide(consumer.getBusinessScope(), businessRangeLayout, businessRangeText);
			SessionUtils.setTextOrHide(consumer.getRegisteredNo(), etRegisterCodeLayout, etRegisterCodeText);
			SessionUtils.setTextOrHide(consumer.getOrganizationCode(), organizationCodeLayout, organizationCodeText);
			SessionUtils.setTextOrHide(consumer.getRegisteredCapital(), capitalLayout, capitalText);
			
			String employee = consumer.getEmployeeNumber();
			// An employee count of "0" is treated like a missing one, so "0" is handled exactly
			// like "".
			if("0".equals(employee)){
				employee = "";
			}
			SessionUtils.setTextOrHide(employee, employeeCntLayout, employeeCntText);
			SessionUtils.setTextOrHide(consumer.getCorp(), bossNameLayout, bossNameText);
			// Both ids stay 0 unless parsed; if the province parses but the city does not, cityId
			// stays 0. Integer.parseInt also throws NumberFormatException on null.
			int provinceId = 0,cityId = 0;
			try{
				provinceId = Integer.parseInt(consumer.getProvince());
				cityId = Integer.parseInt(consumer.getCity());
			}catch(NumberFormatException e){
				e.printStackTrace();
			}					
			// Fills the inherited provinces and cities fields, which this method owns from here
			// on.
			provinces = app.location.getProvinceList();
			// A province id is read as a 1-based position in the province list: id 5 selects index
			// 4. An id of 0, including the unparsed default, sends the row to the else branch.
			if (0 <= provinceId -1) {
				Province province = provinces.get(provinceId - 1);
				cities = app.location.getCityList(provinces.get(provinceId - 1).get_id());
				String city = "";
				// City ids are compared as strings, so cityId 12 matches "12". With no match, city
				// stays empty and the text is the province name followed by three spaces.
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
			SessionUtils.setTextOrHide(consumer.getCompanyEmail(), mailLayout, mailText);
			SessionUtils.setTextOrHide(consumer.getWebAaddress(), websiteLayout, websiteText);
			// The listing location is mapped through the parallel board-type tables, as for status
			// above.
			String listLocation = consumer.getListingLocation();
			String listLocationStr = "";
			for (int i = 0; i < app.codeTables.boardTypeCodes.length; i++) {
				if (app.codeTables.boardTypeCodes[i].equals(listLocation)){
					listLocationStr = app.codeTables.boardTypes[i];
					break;
				}
			}
			SessionUtils.setTextOrHide(listLocationStr, marketLayout, marketText);
			SessionUtils.setTextOrHide(consumer.getCompanSwitchboard(), telnoLayout, telnoText);
			SessionUtils.setTextOrHide(consumer.getStockCode(), stkCodeLayout, stkCodeText);
			// This row shows the staff name of the current logged-in user, not a field of the
			// consumer.
			SessionUtils.setTextOrHide(CiticApplication.getCurrentUser().getStaffname(), createUserLayout, createPersonText);
			// The raw create time goes through DateUtils.formatRawDate before display.
			SessionUtils.setTextOrHide(DateUtils.formatRawDate(consumer.getCreateTime()), createTimeLayout, createTimeText);
			SessionUtils.setTextOrHide(consumer.getRemark(), remarkLayout, remarkText);
		}
	}
	
	/**
	 * Gives base-class and helper code this activity as the Context for dialogs and intents.
	 */
	@Override
	protected Context getActivityContext() {
		return this;
	}
	
	/**
	 * The department row is filled only when a branch is known; otherwise it is left untouched
	 * here.
	 */
	@Override
	protected void bindViews() {
		if (branch != null) {
			SessionUtils.setTextOrHide(branch.getBranchName(), departmentLayout, departmentText);
		}
	}

	@Override
	protected void setupViews() {
		if (consumer != null) {
			// The URL is infoCenterUrl, a slash, then the path that CustomerApi builds from the
			// company id and name.
			String url = CiticApplication.infoCenterUrl
					+ "/"
					+ CustomerApi.getCompanyIntentionDeleteUrl(
							            consumer.getCompanyId(),
									    consumer.getName());
			// This activity is the task's listener, and 296 tags the request so its response can
			// be told apart from request 297.
			new HttpRequestTask(url, null, this, 296).start();
		}
	}
	
	@Override
	public void onClick(View v) {
		// The base handler runs first for its own views; only the three row ids are handled below.
		super.onClick(v);
		Intent intent;
		switch (v.getId()){
			case R.id.cm_institu_detail_ll_mail:
				// The address is read back from the displayed text and sent as a one-element
				// EXTRA_EMAIL array through a chooser titled "mail".
				String[] mailto = { mailText.getText().toString() };
				intent = new Intent(android.content.Intent.ACTION_SEND);
				intent.setType("plain/text");
				intent.putExtra(android.content.Intent.EXTRA_EMAIL, mailto);
				startActivity(Intent.createChooser(intent, "mail"));
				break;
			case R.id.cm_institu_detail_ll_comtelno:
				// The call dialog is built from the switchboard number as displayed.
				DialogUtils.createCallDialog(getActivityContext(), telnoText.getText().toString()).show();
				break;
			case R.id.cm_institu_detail_ll_department:
				// With a known branch, a one-element list holding it goes to OutletsMapActivity,
				// with the branch area as the "city" extra.
				if(branch != null){
					ArrayList branchList = new ArrayList();
					branchList.add(branch);
					Intent it = new Intent(getActivityContext(), OutletsMapActivity.class);
					it.putExtra("branchList", branchList);
					it.putExtra("city", branch.getArea());
					startActivity(it);
				}else{
					// Without a branch, the branch list is requested instead, under request code
					// 297.
					String url = CiticApplication.websiteUrl
							+ CustomerApi.getBranchListUrl();			
					HttpLog.logInfo("url", url);
					
					requestData(url, 297);
				}
				break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so its views exist while the base class's
		// onCreate runs.
		setContentView(R.layout.cm_institucustomerdetail);
		super.onCreate(savedInstanceState);
	}
}
