/*
 * Searches contacts by keyword and lists the matches. searchContacts URL-encodes the text and
 * sends a request under code 308; onResponse passes the parsed list or an error code to the
 * handler as a Message. Tapping a row opens the detail screen with the row position as request
 * code, and onActivityResult uses that code to re-check the row's common flag against ContactDao.
 * ContactsActivity opens this screen with request code 200 and reloads its own list on return.
 */
package citic.securities.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import citic.securities.adapter.ContactsAdapter;
import citic.securities.bean.ContactsBean;
import citic.securities.cache.ContactDao;
import citic.securities.net.HttpRequestTask;
import citic.securities.net.ResponseListener;
import citic.securities.api.ContactsJsonParser;
import citic.securities.utils.CallClickListener;
import citic.securities.view.EditCancel;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class ContactsSearchActivity extends BaseBgActivity implements View.OnClickListener,AdapterView.OnItemClickListener,ResponseListener {
	/**已保存的常用联系人数据缓存表操作**/
	ContactDao contactsCache;
	/**常用联系人查询用输入框**/
	private EditCancel searchInput;
	/**查询用按钮**/
	private Button searchBtn;
	/**查询结果集**/
	ArrayList<ContactsBean> results;
	/**查询结果显示列表**/
	private ListView resultList;
	/**查询结果列表适配器**/
	ContactsAdapter resultAdapter;
	/**查询结果列表无内容时的空视图**/
	TextView emptyView;
	/**未搜索到结果时的提示文字**/
	String emptyText="未搜索到相关信息";
	/**当前登录员工编号**/
	String staffId;
	private Handler handler = new ContactsSearchHandler(this);
	/** 
     * 查询联系人电话拨打dialog
     */
	final AlertDialog buildCallAlert(String tel){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(tel).setNegativeButton("取消",null)
		.setPositiveButton("呼叫", new CallClickListener(tel, this));
		return builder.create();
	}
	/** 
     * 初始化视图
     */
	private void initViews(){
		searchInput = (EditCancel)findViewById(R.id.et_search);
		searchBtn = (Button)findViewById(R.id.bt_serach);
		searchBtn.setOnClickListener(this);
		resultList =(ListView) findViewById(R.id.lv_contents_serach);
		emptyView = (TextView) findViewById(R.id.search_empty_v);
		emptyView.setText("");
		resultList.setEmptyView(emptyView);
		resultList.setOnItemClickListener(this);
		// Created once here and handed to the adapter, which reads this same list.
		results = new ArrayList<ContactsBean>();
		resultAdapter = new ContactsAdapter(this,results,staffId,handler);
		resultList.setAdapter(resultAdapter);
	}
	/** 
     * 联系人信息查询方法，发送查询请求
     */
	private void searchContacts(String keyword){
		String urlText ="";
		// UTF-8 is always supported by Java, so the catch is not expected to run; if it did,
		// urlText would stay empty. Encoding turns "a b" into "a+b".
		try {
			urlText = URLEncoder.encode(keyword, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// The dialog is opened before the request is sent.
		showDialog(262);
		HttpRequestTask task = new HttpRequestTask(CiticApplication.infoCenterUrl+ContactsJsonParser.getContactsUrl(CiticApplication.getSessionId(), CiticApplication.getCurrentUser().getStaffid(), urlText),null,this,308);
		task.start();
	}
	
	@Override
	public void onResponse(int statusCode, int reqCode, Object result) {
		Message msg;
		// Only status 257 with a non-null result is parsed, and only request code 308 fills the
		// message; a null parse becomes what 265 with a text, while statuses 258 to 260 are
		// forwarded with the status as what.
		switch (statusCode) {
			case 257:
				if( result!=null ){
					String content = result.toString();
					msg = new Message();
					switch (reqCode) {
					case 308:
						msg.obj = ContactsJsonParser.parseContacts(content);
						if(msg.obj==null){
							msg.what = 265;
							msg.obj="请求失败";
						}else{
							msg.what = reqCode;
						}
						break;
					}
					handler.sendMessage(msg);
				}
				break;
			case 258:
			case 259:
			case 260:
				msg = new Message();
				msg.what= statusCode;
				handler.sendMessage(msg);
				break;
		}
	}
	/**
	 * 点击详情界面返回点击事件
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// requestCode is the results index sent by onItemClick, the only request this screen
		// starts for a result.
		ContactsBean bean = results.get(requestCode);
		if(bean==null){
			return;
		}
		//验证该联系人是不是在常用列表中，如果在，添加标记，否则去除标记
		ArrayList<ContactsBean> olb = contactsCache.getOftenContacts(staffId);
		boolean contactExist=false;
		for(int i = 0; i < olb.size();i++){
			ContactsBean bb = olb.get(i);
			if(bb.getStaff_no().equals(bean.getStaff_no())){
				contactExist=true;
				break;
			}
		}
		if(contactExist){
			results.get(requestCode).setIsLocalContact("1");
		}else{
			results.get(requestCode).setIsLocalContact("0");
		}
		resultAdapter.notifyDataSetChanged();
	}
	/** 
     * 监听所有点击事件
     */
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.bt_serach:
			// Searches with whatever text is in the box when the button is tapped.
			searchContacts(searchInput.getText().toString());
			break;
		}
	}
	/**
	 * 退出按钮点击事件
	 */
	public void onClickBack(View v){
		finish();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contacts_serach);
		contactsCache = new ContactDao(this);
		staffId=null;
		if(staffId==null||staffId.equals("")){
			staffId = CiticApplication.getCurrentUser().getStaffid();			
		}
		initViews();
	}
	 /**  
     * 列表项点击事件，查看联系人详情
     */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intentInfo = new Intent(this, ContactsInfoActivity.class);
		Bundle ib = new Bundle();
    	// Here position indexes results directly and is reused as the request code, with no offset
    	// as in the main contacts list.
    	ib.putSerializable("ITEM", results.get(position));
    	intentInfo.putExtras(ib);
    	startActivityForResult(intentInfo, position);
	}
}
