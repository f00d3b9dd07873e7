/*
 * Shows one customer's profile. The customer bean passed in the launching intent sets the head
 * icon and level rating. Then, when a user is logged in, two requests fetch the full customer
 * record (request 295) and branch data (request 297). onResponse parses each body and posts the
 * result as a Message to uiHandler, which has this activity set as its callback. onDataLoaded then
 * fills the rows through SessionUtils.setTextOrHide. The phone and mail icons act on whatever text
 * those rows show when tapped.
 */
package citic.securities.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import citic.securities.api.BranchJsonParser;
import citic.securities.api.CustomerApi;
import citic.securities.bean.BranchBean;
import citic.securities.bean.StockConsumerBean;
import citic.securities.net.HttpRequestTask;
import citic.securities.net.HttpTask;
import citic.securities.net.ResponseListener;
import citic.securities.utils.DialogUtils;
import citic.securities.utils.HttpLog;
import citic.securities.utils.NetMessageHandler;
import citic.securities.utils.ResultCallback;
import citic.securities.utils.SessionUtils;

public class CustomerDetailActivity extends BaseBgActivity implements View.OnClickListener,ResponseListener, ResultCallback{
	private ImageView backButton;		
	private ImageView  sexImage;			//用户性别
	private ImageView  emailImage;		//发邮件
	private ImageView  phoneImage;			//打电话
	private ImageView headImage;			//用户头像
	private RatingBar	levelRatingBar;		//用户等级图标
	private TextView   nameText;			//用户名称
	private TextView   typeText;			//用户类型
	private TextView   birthdayText;	
	private TextView   credentialsTypeText; //证件类型
	private TextView   credentialsNumberText;	//证件号码
	private TextView   addressText;		//地址
	private TextView   zipText;			//邮编
	private TextView   faxText;			//传真
	private TextView   incomeText;			//年收入
	private TextView   companyText;			//公司
	private TextView   phoneText;			//电话
	private TextView   frequencyText;		//联系频率
	private TextView   mailText;			//电子邮件
	private TextView   hobbyText;			//兴趣爱好
	private TextView   remarkText;			//备注
	private TextView   stateText;			//状态
	private TextView   departmentText;		//所属部门
	private LinearLayout nameLayout;
	private LinearLayout birthdayLayout;
	private LinearLayout credentialsTypeLayout;
	private LinearLayout credentialsNumberLayout;
	private LinearLayout addressLayout;
	private LinearLayout zipLayout;
	private LinearLayout faxLayout;
	private LinearLayout incomeLayout;
	private LinearLayout companyLayout;
	private LinearLayout phoneLayout;
	private LinearLayout frequencyLayout;
	private LinearLayout mailLayout;
	private LinearLayout hobbyLayout;
	private LinearLayout remarkLayout;
	private LinearLayout statusLayout;
	private LinearLayout departmentLayout;
	/**
	 * Holds codeTables, whose arrays turn the customer's coded card type, contact frequency and
	 * status into display text in showCustomerInfo.
	 */
	private CiticApplication application;
	/**
	 * Starts as the bean from the intent extra "obj". onDataLoaded replaces it with the freshly
	 * parsed bean for request 295 before the rows are filled.
	 */
	private StockConsumerBean consumer;		//客户信息
	private SessionUtils sessionUtils;
	private NetMessageHandler uiHandler;
	/**
	 * Set only when createDialog(262) runs. onResponse dismisses this same instance, so the dialog
	 * must be built through createDialog rather than created elsewhere.
	 */
	private Dialog loadingDialog;
	/**
	 * Id 258 builds a new network-error dialog on each call. Id 262 builds the progress dialog and
	 * also stores it in loadingDialog so that later callbacks can close it. Any other id hands
	 * back whatever loadingDialog currently holds, which is null if 262 was never requested.
	 */
	private Dialog createDialog(int id){
		Dialog dialog;
		switch (id) {
		case 258:
			dialog=DialogUtils.createNetworkErrorDialog(this).create();
			break;
		case 262:
			loadingDialog = DialogUtils.createProgressDialogPlain(this, getResources().getString(R.string.dialog_data_loading));
			dialog=loadingDialog;
			break;

		default:
			// any other id returns the current loading dialog
			dialog=loadingDialog;
			break;
		}
		return dialog;
	}

	private void bindViews() {
		backButton=(ImageView) this.findViewById(R.id.btn_return);		
		sexImage=(ImageView) this.findViewById(R.id.stock_detail_im_sex);			//用户性别
		emailImage=(ImageView) this.findViewById(R.id.stock_detail_iv_email);		//发邮件
		phoneImage=(ImageView) this.findViewById(R.id.stock_detail_iv_phone);			//打电话
		headImage=(ImageView) this.findViewById(R.id.cm_customer_head_iv);			//用户头像
		// Runs only with the intent's bean. The head shows the drawable only for
		// STOCK_CONSUMER_ONLINE status, and any other status clears the image.
		if(consumer!=null){
			if(consumer.getStatus()==StockConsumerBean.STOCK_CONSUMER_ONLINE){
				headImage.setImageResource(R.drawable.men);
			}else{
				headImage.setImageBitmap(null);
			}
		}
		nameText=(TextView) this.findViewById(R.id.user_name);			//用户名称
		typeText=(TextView) this.findViewById(R.id.user_type);			//用户类型
		birthdayText=(TextView) this.findViewById(R.id.user_birthday);	
		credentialsTypeText=(TextView) this.findViewById(R.id.user_credentials_type); //证件类型
		credentialsNumberText=(TextView) this.findViewById(R.id.user_credentials_number);	//证件号码
		addressText=(TextView) this.findViewById(R.id.user_address);		//地址
		zipText=(TextView) this.findViewById(R.id.user_zip);			//邮编
		faxText=(TextView) this.findViewById(R.id.user_fax);			//传真
		incomeText=(TextView) this.findViewById(R.id.user_income);			//年收入
		companyText=(TextView) this.findViewById(R.id.user_company);			//公司
		phoneText=(TextView) this.findViewById(R.id.user_phone);			//电话
		frequencyText=(TextView) this.findViewById(R.id.user_contact_frequency);		//联系频率
		mailText=(TextView) this.findViewById(R.id.user_mail);			//电子邮件
		hobbyText=(TextView) this.findViewById(R.id.user_hobby);			//兴趣爱好
		remarkText=(TextView) this.findViewById(R.id.user_remark);			//备注
		stateText=(TextView) this.findViewById(R.id.user_state);			//状态
		departmentText=(TextView) this.findViewById(R.id.user_department);		//所属部门
		levelRatingBar=(RatingBar) this.findViewById(R.id.detail_rb_levelbar);    //用户等级图标
		
		if(consumer!=null){
			// The customer level is mapped through SessionUtils.rankToWeight to a star value for
			// the rating bar. With no bean, the bar keeps its layout default.
			float weight=SessionUtils.rankToWeight(consumer.getLevel());
			levelRatingBar.setRating(weight);
		}
		 nameLayout=(LinearLayout) this.findViewById(R.id.cm_stock_detail_ll_name);
		 birthdayLayout=(LinearLayout) this.findViewById(R.id.cm_stock_detail_ll_birthday);
		 credentialsTypeLayout=(LinearLayout) this.findViewById(R.id.cm_stock_detail_ll_credentialstype);
		 credentialsNumberLayout=(LinearLayout) this.findViewById(R.id.cm_stock_detail_ll_credentialsnumber);
		 addressLayout=(LinearLayout) this.findViewById(R.id.cm_stock_detail_ll_address);
		 zipLayout=(LinearLayout) this.findViewById(R.id.cm_stock_detail_ll_zip);
		 faxLayout=(LinearLayout) this.findViewById(R.id.cm_stock_detail_ll_fax);
		 incomeLayout=(LinearLayout) this.findViewById(R.id.cm_stock_detail_ll_income);
		 companyLayout=(LinearLayout) this.findViewById(R.id.cm_stock_detail_ll_company);
		 phoneLayout=(LinearLayout) this.findViewById(R.id.cm_stock_detail_ll_phonenum);
		 frequencyLayout=(LinearLayout) this.findViewById(R.id.cm_stock_detail_ll_frequency);
		 mailLayout=(LinearLayout) this.findViewById(R.id.cm_stock_detail_ll_mail);
		 hobbyLayout=(LinearLayout) this.findViewById(R.id.cm_stock_detail_ll_hobby);
		 remarkLayout=(LinearLayout) this.findViewById(R.id.cm_stock_detail_ll_remark);
		 statusLayout=(LinearLayout) this.findViewById(R.id.cm_stock_detail_ll_status);
		 departmentLayout=(LinearLayout) this.findViewById(R.id.cm_stock_detail_ll_department);
	
	}
		
	private void loadData()
	{
		sessionUtils=new SessionUtils();
		 
		Intent intent = this.getIntent();
		if(intent!=null){
			// The extra must hold a StockConsumerBean under the key "obj". The cast fails for any
			// other serializable type.
			consumer=(StockConsumerBean) intent.getSerializableExtra("obj");	
		}						
		// uiHandler must exist before setListeners runs, because that method registers this
		// activity as its callback.
		uiHandler=new NetMessageHandler(getContext());
		String url=CustomerApi.getUserBaseInfoUrl(consumer.getFundid());//获取用户的详细资料
		// With no logged-in user, no request is sent and no loading dialog appears, so the screen
		// keeps only what bindViews drew from the intent's bean.
		if(CiticApplication.getCurrentUser()!=null){
			createDialog(262).show();
			// request 295: customer details, request 297: branch info
			HttpRequestTask task=new HttpRequestTask(CiticApplication.infoCenterUrl+"/"+url, null, this, 295);
			task.start();
			
			// Branch data comes from websiteUrl through an HttpTask. The customer record comes
			// from infoCenterUrl through an HttpRequestTask. Both report to this activity's
			// onResponse, and the request number tells them apart.
			String branchUrl = CiticApplication.websiteUrl+CustomerApi.getBranchListUrl();								
			HttpTask task1=new HttpTask(branchUrl, null, this, 297);
			task1.start();
		}
	}
	
	private void setListeners() {
		backButton.setOnClickListener(this);
		uiHandler.setCallback(this);
		emailImage.setOnClickListener(this);//发邮件
		phoneImage.setOnClickListener(this);//打电话		
	}
	
	/**
	 * Fills every detail row from the current consumer. It is called only from onDataLoaded after
	 * request 295, so the views bound in bindViews already exist.
	 */
	private void showCustomerInfo(){
		SessionUtils.setTextOrHide(consumer.getName(), nameLayout, nameText);
		int sex=consumer.getSex();
		// Sex code 1 selects the man drawable, and every other value, including 0, selects the
		// woman drawable.
		sexImage.setBackgroundResource(sex==1?R.drawable.man:R.drawable.woman);//用户性别
		typeText.setText(getResources().getString(R.string.cm_C_Customer));//用户类型
		SessionUtils.setTextOrHide(consumer.getBirthday(),birthdayLayout, birthdayText);
		//证件类型
		if(!TextUtils.isEmpty(consumer.getCradNumber())){
			// The card-type row is filled only when a card number exists. Otherwise the row keeps
			// its layout state, and getCardType must be a valid index into idTypes.
			SessionUtils.setTextOrHide(application.codeTables.idTypes[consumer.getCardType()],
					credentialsTypeLayout, credentialsTypeText);
		}
		SessionUtils.setTextOrHide(consumer.getCradNumber(), credentialsNumberLayout, credentialsNumberText);
		SessionUtils.setTextOrHide(consumer.getDetailAddress(), addressLayout, addressText);
		SessionUtils.setTextOrHide(consumer.getPostCode(), zipLayout, zipText);		
		SessionUtils.setTextOrHide(consumer.getFax(), faxLayout, faxText);//传真
		SessionUtils.setTextOrHide(consumer.getIncome(), incomeLayout, incomeText);//年收入
		SessionUtils.setTextOrHide(consumer.getCompany(), companyLayout, companyText);//公司
		SessionUtils.setTextOrHide(consumer.getPhoneNumber(), phoneLayout, phoneText);//电话
		// The contact frequency is a position into contactLimits and must lie within that
		// array.
		int frequencyPosition=consumer.getContactGhz();
		SessionUtils.setTextOrHide(application.codeTables.contactLimits[frequencyPosition],
				frequencyLayout, frequencyText);
		SessionUtils.setTextOrHide(consumer.getEmail(), mailLayout, mailText);//电子邮件
		SessionUtils.setTextOrHide(consumer.getHobby(), hobbyLayout, hobbyText);		
		SessionUtils.setTextOrHide(consumer.getRemark(), remarkLayout, remarkText);//备注
		// The status row also takes getContactGhz as its index, here into customerStatuses, so that
		// value must lie within both arrays.
		int statePosition = consumer.getContactGhz();
		SessionUtils.setTextOrHide(application.codeTables.customerStatuses[statePosition],
				statusLayout, stateText);

	}

	/**
	 * Returns the activity itself so that dialogs, the handler and the parser get a Context
	 * without capturing outer references.
	 */
	public Context getContext() {	
		return this;
	}

	@Override
	public void onStatusChanged(int status) {
		
	}

	@Override
	public void onResponse(int status, int requestType, Object response) {
		
		// The loading dialog is closed on every callback, whatever the status. Because two
		// requests share it, the first reply closes it even while the other is still pending.
		loadingDialog.dismiss();
		switch(status)
		{
		case 257:
			if(response!=null){
				String data=response.toString();
				HttpLog.logInfo("example","Data returned by server is : "+data);//返回的数据
				Message message=new Message();
				switch(requestType){
				case 295: {
					// This local shadows the field. The field is only replaced later, in
					// onDataLoaded, once the message reaches the handler.
					StockConsumerBean consumer=CustomerApi.parseStockConsumer(data, getContext());
					if(consumer!=null){
						message.obj=consumer;
						message.what=295;
					}else{
						// A null parse result becomes message 265 with no object attached, so the
						// handler sees a parse failure rather than data.
						message.what=265;
					}
					break;
				}
				case 297: {
					BranchBean branch = BranchJsonParser.parseBranchDetail(data);
					if(branch!=null){
						message.obj = branch;
						message.what = 297;
					}else{
						message.what = 265;
					}
					break;
				}
				default:
					break;
				}
				// For an unknown request type, the message still goes out with its default what
				// value of 0 and no object.
				uiHandler.sendMessage(message);
			}
			break;
		// Statuses 258, 259 and 260 are forwarded as a bare Message whose what equals the status,
		// with no response body.
		case 258:
			Message message2=new Message();
			message2.what=258;
			uiHandler.sendMessage(message2);
			break;
		case 259:
			Message message3=new Message();
			message3.what=259;
			uiHandler.sendMessage(message3);
			break;
		case 260:
			Message message1=new Message();
			message1.what=260;
			uiHandler.sendMessage(message1);
			break;
		default:
			break;
		}
		
	}

	@Override
	public void onDataLoaded(Object data, int requestType) {
		// Each result type fills only its own rows. The branch name goes into the department row,
		// and a null branch leaves that row untouched.
		if(requestType==295){
			consumer=(StockConsumerBean)data;
			showCustomerInfo();
		}else if(requestType == 297){
			BranchBean branch = (BranchBean)data;
			if(branch!=null){
				//部门名字
				SessionUtils.setTextOrHide(
						branch.getBranchName(),departmentLayout, departmentText);
			}
		}

	}

	@Override
	public void onDataLoadedWithError(Object data, Object message, int requestType) {
		
	}

	@Override
	public void onDataUpdated(Object result, int resultType) {
		
	}

	@Override
	public void onDataUpdatedWithError(Object data, Object message, int requestType) {
		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_return:
			finish();
			break;
		case R.id.stock_detail_iv_phone:
			// The dial dialog uses the number shown in phoneText, so before request 295 completes
			// it gets the layout's default text.
			Dialog phoneDialog=DialogUtils.createCallDialog(getContext(), phoneText.getText().toString()).create();
			phoneDialog.show();			
			break;
		case R.id.stock_detail_iv_email:
			String[] emailAddress={mailText.getText().toString()};
		    // ACTION_SEND with the address as a one-element EXTRA_EMAIL array. The chooser lets
		    // the user pick a mail app instead of binding to one.
		    Intent intent = new Intent(Intent.ACTION_SEND);
		    intent.setType("plain/text");
		    intent.putExtra(Intent.EXTRA_EMAIL, emailAddress);
		    startActivity(Intent.createChooser(intent, "请选择邮件发送软件"));			
			break;
		default: break;
		
		}
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cm_stockcustomerdetail);
		application = (CiticApplication) getApplication();
		// loadData must run before bindViews, because bindViews reads consumer for the head image
		// and rating. setListeners must come last, because it needs both the views and uiHandler.
		loadData();
		bindViews();
		setListeners();		
	}	
	
}
