/*
 * Shows the logged-in staff member's contacts in one list that switches between department
 * contacts and the locally saved common contacts, both read from ContactDao. The shared contacts
 * list backs the adapter, so each view switch clears and refills it, then calls updateGroupLabel
 * and notifyDataSetChanged. A network refresh goes through requestContacts, whose reply reaches
 * onResponse and is passed on to the handler as a Message. A row tap sets pendingEdit and opens
 * the detail screen, so onActivityResult re-checks only that row's common flag; a return from
 * search (request 200) instead reloads the whole current view.
 */
package citic.securities.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import citic.securities.adapter.ContactsAdapter;
import citic.securities.bean.ContactsBean;
import citic.securities.cache.ContactDao;
import citic.securities.net.HttpRequestTask;
import citic.securities.net.ResponseListener;
import citic.securities.api.ContactsJsonParser;
import citic.securities.utils.ActionCallback;
import citic.securities.utils.CallClickListener;
import citic.securities.utils.PullToRefreshListView;

import java.util.ArrayList;

public class ContactsActivity extends BaseBgActivity implements View.OnClickListener, AdapterView.OnItemClickListener,ResponseListener,ActionCallback {
	//当前显示的联系人集合
	ArrayList<ContactsBean> contacts;
	//部门联系人集合
	ArrayList<ContactsBean> deptContacts;
	//本地版常用联系人集合
	ArrayList<ContactsBean> commonContacts;
	//联系人缓存表查询操作类
	ContactDao contactsCache;
	ContactsAdapter contactsAdapter;
	//联系人列表
	PullToRefreshListView contactList;
	/**部门联系人按钮**/
	private TextView deptTab;
	/**本地版常用联系人按钮**/
	private TextView commonTab;
	/**本部门联系人*/
	TextView groupLabel;
	/**
	 * Set in onCreate from the current user before initViews, because the adapter and every
	 * ContactDao query here take it.
	 */
	String staffId;
	/**联系人列表项为空显示项**/
	private TextView emptyView;
	/**部门联系人字符串*/
	String groupName = "所在部门联系人";
	/**标题栏**/
	private LinearLayout titleBar;	
	//是否已发出联系人请求
	boolean requesting = false;
	/**
	 * True between a row tap and its onActivityResult, which is how that result is told apart from
	 * a return from search.
	 */
	private boolean pendingEdit = false;
	private boolean firstLoad = true;
	/**
	 * Whether contacts currently holds common contacts; it decides how onActivityResult refreshes
	 * the list and whether a row that is no longer common is removed.
	 */
	boolean showingCommon = false;
	Handler handler = new ContactsHandler(this);
	/**
	 * Fills the label format with the group name and the current size of contacts, so it must run
	 * after contacts is refilled; a list of 12 rows passes "12" as the second argument.
	 */
	final void updateGroupLabel(String groupName){
		groupLabel.setText(String.format(getResources().getString(R.string.contacts_group_txt), groupName,contacts.size()+""));
	}
	final AlertDialog createCallDialog(String tel){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(tel).setNegativeButton("取消",null)
		.setPositiveButton("呼叫", new CallClickListener(tel, this));
		return builder.create();
	}
	/**
	 * The adapter is built with staffId, so this must run after staffId is set; the contacts list
	 * created here is the one the adapter and every later refill share.
	 */
	private void initViews(){
		titleBar = (LinearLayout) findViewById(R.id.ll_bar);
		deptTab = (TextView)findViewById(R.id.tv_b_bar);
		commonTab = (TextView)findViewById(R.id.tv_c_bar);
		groupLabel = (TextView)findViewById(R.id.tv_group);
		contactList = (PullToRefreshListView)findViewById(R.id.lv_contents);
		deptTab.setOnClickListener(this);
		commonTab.setOnClickListener(this);
		contactList.setOnItemClickListener(this);
		contactList.setOnRefreshListener(this); 
		contacts = new ArrayList<ContactsBean>();
		emptyView = (TextView) findViewById(R.id.contacts_item_empty_v);
		emptyView.setText("部门联系人为空!");
		contactList.setEmptyView(emptyView);
		contactsAdapter = new ContactsAdapter(this,contacts,staffId,handler);
		contactList.setAdapter(contactsAdapter);
		updateGroupLabel("所在部门联系人");
	}
	/**
	 * Sends a request with no keyword under request code 308; this activity is the listener, so
	 * the reply arrives in onResponse.
	 */
	final void requestContacts(){
		requesting=true;
		HttpRequestTask task = new HttpRequestTask(CiticApplication.infoCenterUrl+ContactsJsonParser.getContactsUrl(CiticApplication.getSessionId(), CiticApplication.getCurrentUser().getStaffid(), null),null,this,308);
		task.start();
	}
	/**
	 * 点击部门联系人设置数据的方法
	 */
	public void refreshDeptList(){
		titleBar.setBackgroundResource(R.drawable.c_titlebar);
		contactList.setPullEnabled(true);
		contacts.clear();
		//显示部门联系人
		if(deptContacts==null)
			deptContacts = contactsCache.getContacts(staffId);
		// The department list is read from the cache only on the first call and reused afterwards,
		// but its flags are recomputed here against the current common list every time.
		ArrayList<ContactsBean> temperContacts = contactsCache.getOftenContacts(staffId);
		//设定常用联系人标志
		if(temperContacts!=null&&temperContacts.size()>0){
			// 将deptContacts与localContact中的联系人比较，如果是常用联系人，将其标识换为是，否则，标识为否
			for (int i = 0; i < deptContacts.size(); i++) {
				for (int j = 0; j < temperContacts.size(); j++) {
					// Each mismatch writes "0" and a match writes "1" and stops, so a contact ends
					// as "1" only if some common contact has the same staff number; with common
					// numbers A and B, contact B is set to "0" at A and then "1" at B.
					if (deptContacts.get(i).getStaff_no().equals(
							temperContacts.get(j).getStaff_no())) {
						// 将本部门联系人中的该项isLocalContact属性设置为1
						deptContacts.get(i).setIsLocalContact("1");
						break;
					} else {
						deptContacts.get(i).setIsLocalContact("0");
					}
				}
			}
		}else{
			// With no common contacts, every department contact is marked "0".
			for(int i = 0;i<deptContacts.size();i++){
				deptContacts.get(i).setIsLocalContact("0");
			}
		}
		contacts.addAll(deptContacts);
		updateGroupLabel(groupName);
		showingCommon = false;
		contactsAdapter.notifyDataSetChanged();
	}
	@Override
	public void onResponse(int statusCode, int reqCode, Object result) {
		Message msg;
		// Only status 257 with a non-null result is parsed, and only request code 308 fills the
		// message; a null parse becomes what 265 with a text, while statuses 258 to 260 are
		// forwarded with the status as what and any other status sends nothing.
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
					// The outcome goes to the handler instead of the list being changed here.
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
	@Override
	public void onAction() {
		requestContacts();
	}
	public void loadInBackground(){
		new Thread(new LoadContactsRunnable(this)).start();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Search returns use request code 200; pendingEdit is tested first so that a tapped row at
		// index 200 is still handled as a row edit and not as a search return.
		if(requestCode==200&&!pendingEdit){
			if(showingCommon){//显示常用联系人，刷新常用联系人列表
				showingCommon=true;
				commonContacts = contactsCache.getOftenContacts(staffId);
				contacts.clear();
				contacts.addAll(commonContacts);
				updateGroupLabel("常用联系人");
				contactsAdapter.notifyDataSetChanged();
			}else{//显示部门联系人，刷新部门联系人列表，并修改常用联系人标志
				refreshDeptList();
			}
		}else if(pendingEdit){
			pendingEdit=false;
			// requestCode is the contacts index sent by onItemClick, so this is the row that was
			// opened.
			ContactsBean bean = contacts.get(requestCode);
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
				contacts.get(requestCode).setIsLocalContact("1");
			}else{
				if(showingCommon){//显示常用联系人，并且取消收藏的情况下，删除列表中该条联系人
					contacts.remove(requestCode);
					updateGroupLabel("常用联系人");
				}else{//显示部门联系人，修改该项常用联系人标志
					contacts.get(requestCode).setIsLocalContact("0");
				}
			}
			contactsAdapter.notifyDataSetChanged();
		}
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.tv_c_bar://常用联系人标签
			emptyView.setText("您还没有添加常用联系人信息！");
			titleBar.setBackgroundResource(R.drawable.y_titlebar);
			// Pull-to-refresh is turned off while common contacts, which come only from the local
			// cache, are shown; refreshDeptList turns it back on.
			contactList.setPullEnabled(false);
			commonContacts = contactsCache.getOftenContacts(staffId);
			contacts.clear();
			contacts.addAll(commonContacts);
			updateGroupLabel("常用联系人");
			showingCommon = true;
			contactsAdapter.notifyDataSetChanged();
			break;
		case R.id.tv_b_bar:
			emptyView.setText("部门联系人为空!");
			refreshDeptList();
			break;
		}
	}
	/**
	 * 退出按钮点击
	 * @param v
	 */
	public void onClickBack(View v){
		finish();
	}
	public void onClickSearch(View v){
		Intent in = new Intent(this,ContactsSearchActivity.class);
		startActivityForResult(in, 200);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contacts);
		// The dialog is opened before loading starts, and staffId is taken from the current user
		// before initViews needs it.
		showDialog(262);
		staffId=null;
		if(staffId==null||staffId.equals("")){
			staffId = CiticApplication.getCurrentUser().getStaffid();
		}
		contactsCache = new ContactDao(this);
		initViews();
		loadInBackground();
	}
	/**  
     * 列表项点击事件，点击列表项查看联系人详情
     */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position is lowered by one to index contacts, so list position 1 opens contacts index 0
		// and returns with request code 0.
		pendingEdit=true;
		Intent ini = new Intent(this, ContactsInfoActivity.class);
		Bundle ib = new Bundle();
    	ib.putSerializable("ITEM", contacts.get(position-1));
    	ini.putExtras(ib);
    	startActivityForResult(ini, position-1);
	}
}
