/*
 * Shows one contact passed in as the serialized "ITEM" extra and lets the user call, text or email
 * them and mark them as a common contact. bindContactInfo fills the views and wires the checkbox
 * and icons to this activity. onCheckedChanged writes the flag straight into ContactDao, and the
 * screens that opened this one re-read the common list from ContactDao in their onActivityResult.
 * Call and SMS choices are built on demand in a CommonDialog, while the office number goes through
 * a plain AlertDialog.
 */
package citic.securities.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import citic.securities.bean.ContactsBean;
import citic.securities.cache.ContactDao;
import citic.securities.utils.CallClickListener;
import citic.securities.utils.CommonDialog;

import java.util.ArrayList;

public class ContactsInfoActivity extends BaseBgActivity implements
		View.OnClickListener,CompoundButton.OnCheckedChangeListener {
	/**联系人对象**/
	ContactsBean contact;
	/**联系人缓存表查询操作类**/
	private ContactDao contactsCache;
	/**拨打电话弹出dialog**/
	CommonDialog callDialog;
	/**拨打手机按钮**/
	private Button callMobileBtn;
	/**发送短信按钮**/
	private Button smsBtn;
	/**取消按钮**/
	private Button cancelBtn;
	/**拨打电话图标**/
	private ImageView callIcon;
	/**发送短信图标**/
	private ImageView massIcon;
	/**发送邮件图标**/
	private ImageView emailIcon;
	/**当前登录员工编号**/
	private String staffId;
	/**
	 * Shows the number with a cancel button and a call button whose click is handled by
	 * CallClickListener for that number.
	 */
	private AlertDialog createCallDialog(String tel){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(tel).setNegativeButton("取消",null)
		.setPositiveButton("呼叫", new CallClickListener(tel, this));
		return builder.create();
	}
	/** 
     * 绑定联系人信息
     */
	private void bindContactInfo(){
		Resources res = getResources();
		TextView tv = (TextView) findViewById(R.id.tv_top_name);
		//姓名(状态栏用)
		tv.setText(contact.getStaff_name());
		tv = (TextView) findViewById(R.id.tv_name);
		//姓名
		tv.setText(contact.getStaff_name());
		tv = (TextView) findViewById(R.id.tv_num);
		//工号
		tv.setText(String.format(res.getString(R.string.contacts_info_num),contact.getStaff_no()));
		tv = (TextView) findViewById(R.id.tv_mobile);
		//手机号码
		tv.setText(String.format(res.getString(R.string.contacts_info_mobile),contact.getMobile()));
		tv = (TextView) findViewById(R.id.tv_office_tel);
		//电话号码
		tv.setText(String.format(res.getString(R.string.contacts_info_tel),contact.getOffice_tel()));
		tv = (TextView) findViewById(R.id.tv_email);
		String email=contact.getStaff_email();
		// Addresses of 20 or more characters keep their first 17 characters plus "...", so a
		// 25-character address is shown as 20 characters.
		if(email!=null&&!email.equals("")&&email.length()>=20)
			email=email.substring(0, 17)+"...";
		//电子邮件
		tv.setText(String.format(res.getString(R.string.contacts_info_mail),email));
		String departmentName_p =contact.getParent_department_name();
		tv = (TextView) findViewById(R.id.tv_parent_department_name);
		//上级部门
		tv.setText(String.format(res.getString(R.string.contacts_info_parent_department),departmentName_p));
		String departmentName_s = contact.getDepartment_name();
		tv = (TextView) findViewById(R.id.tv_department_name);
		//所属部门
		tv.setText(String.format(res.getString(R.string.contacts_info_department_name),departmentName_s));
		CheckBox ckBox = (CheckBox) findViewById(R.id.check_addcontact);
        //联系人照片
		ImageView mImageView = (ImageView) findViewById(R.id.image_sex);
		// Any value other than "女" gets the male image.
		if(contact.getSex().equals("女")){
			mImageView.setImageResource(R.drawable.woman);
		}else{
			mImageView.setImageResource(R.drawable.man);
		}
		//常用联系人
		if(contact.getIsLocalContact().equals("0")){
			ckBox.setChecked(false);
		}else{
			ckBox.setChecked(true);
		}
		callIcon = (ImageView) findViewById(R.id.image_call);
		massIcon = (ImageView) findViewById(R.id.image_mass);
		emailIcon = (ImageView) findViewById(R.id.image_email);
		// The call icon is hidden only when both numbers are empty, the SMS icon when the mobile
		// is empty, and the email icon when the address is empty.
		if(contact.getMobile().equals("")&&contact.getOffice_tel().equals("")){
			callIcon.setVisibility(View.GONE);
		}
		if(contact.getMobile().equals("")){
			massIcon.setVisibility(View.GONE);
		}
		if(contact.getStaff_email().equals("")){
			emailIcon.setVisibility(View.GONE);
		}
        // The listener is attached after setChecked above, so showing the saved state does not
        // fire onCheckedChanged and write to the cache.
        ckBox.setOnCheckedChangeListener(this); 
        
        callIcon.setOnClickListener(this);
        massIcon.setOnClickListener(this);
        emailIcon.setOnClickListener(this);
	}
	/** 
	 * 创建呼叫dialog
	 */
	private CommonDialog buildCallDialog() {
		// Both the call and SMS buttons depend only on the mobile number, while the cancel button
		// is always added; a new dialog is built on each tap and kept in callDialog.
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		if(!contact.getMobile().equals("")){
			callMobileBtn = new Button(this);
			callMobileBtn.setId(R.id.contacts_call_mobile);
			callMobileBtn.setText("拨打电话");
			layout.addView(callMobileBtn);
			callMobileBtn.setOnClickListener(new CallMobileListener(this));
		}
		if(!contact.getMobile().equals("")){
			smsBtn = new Button(this);
			smsBtn.setId(R.id.contacts_call_tel);
			smsBtn.setText("发送短信");
			layout.addView(smsBtn);
			smsBtn.setOnClickListener(new SendSmsListener(this));
		}
		cancelBtn = new Button(this);
		cancelBtn.setId(R.id.contacts_call_cancle);
		cancelBtn.setText("取消");
		cancelBtn.setTextSize(16f);
		layout.addView(cancelBtn);
	
		cancelBtn.setOnClickListener(new ContactsInfoCancelListener(this));
		callDialog = new CommonDialog(this);
		callDialog.setTitleText("拨打电话");
		callDialog.setInfoView(layout);
		callDialog.setCanceledOnTouchOutside(true);
		return callDialog;
	}
	public void onClickBack(View v){
		finish();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Taken from the current user; it keys the ContactDao reads and writes in
		// onCheckedChanged.
		staffId=null;
		if(staffId==null||staffId.equals("")){
			staffId = CiticApplication.getCurrentUser().getStaffid();
		}
		setContentView(R.layout.contacts_info);
		Bundle b = getIntent().getExtras();
		// The caller must put a ContactsBean under "ITEM", since bindContactInfo reads it at once.
		contact = (ContactsBean) b.getSerializable("ITEM");
		bindContactInfo();
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		boolean temper=false;
		// The DAO is created on the first checkbox change only.
		if(contactsCache==null)
			contactsCache = new ContactDao(this);
		if(isChecked){
			//更改联系人集合isLocalContact的值
			contact.setIsLocalContact("1");
		}else{
			contact.setIsLocalContact("0");
		}
		// The contact is looked up by staff number among this staff member's cached contacts; on a
		// match the cached row is updated with the new flag, otherwise the contact is inserted.
		ArrayList<ContactsBean> cache = contactsCache.getContacts(staffId);
		for(int i = 0;i<cache.size();i++){
			if(cache.get(i).getStaff_no().equals(contact.getStaff_no())){
				temper=true;
				break;
			}
		}
		if(temper){
			contactsCache.updateContact(contact,staffId);
		}else{
			contactsCache.insertContact(contact,staffId);
		}
	}
	/**点击事件处理*/
	@Override
	public void onClick(View v) {
		// The email intent is built on every click but used only by the email branch.
		Intent email = new Intent(Intent.ACTION_SEND);
		switch(v.getId()){
		case R.id.image_call:
			// Only the office number is offered here, so a contact with just a mobile gets no
			// dialog from this icon.
			if(!contact.getOffice_tel().equals("")){
				AlertDialog alertCall = createCallDialog(contact.getOffice_tel());
				alertCall.show();
			}
			break;
		case R.id.image_mass:
			// Either number passes this check, but the dialog only has call and SMS buttons when
			// the mobile is non-empty; otherwise it holds just the cancel button.
			if(!contact.getMobile().equals("")||!contact.getOffice_tel().equals("")){
				CommonDialog dialog = buildCallDialog();
				dialog.show();
			}
			break;
			
		case R.id.image_email:
			// The address goes in as a one-element EXTRA_EMAIL array, and the user picks the mail
			// app from a chooser.
			String[] reciver = new String[]{contact.getStaff_email()};
//			 设置邮件格式
			email.setType("plain/text");
//			  设置邮件默认地址
			email.putExtra(android.content.Intent.EXTRA_EMAIL, reciver);
//			  调用系统的邮件系统
			startActivity(Intent.createChooser(email, "请选择邮件发送软件"));
			break;
		}
	}
}
