/*
 * Login screen: once the window first gains focus it wires the account, password and CRM-password
 * fields and an account drop-down filled from stored login history. An online login checks the
 * trimmed fields, shows the loading dialog and starts an HTTP request with code 266 for a session
 * id and key. onResponse parses each reply, saves the session id for a 266 reply, wraps a parsed
 * 267 login result, and hands every outcome to resultHandler as a Message. Offline login clears
 * the logged-in flag and opens IndexActivity. A dialog can switch the static server URLs between
 * two environments before requests are built.
 */
package citic.securities.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import citic.securities.adapter.UserAdapter;
import citic.securities.api.LoginApi;
import citic.securities.bean.CscgetsessionandkeyBean;
import citic.securities.bean.MobilecscloginBean;
import citic.securities.bean.UserBean;
import citic.securities.cache.LoginHistoryDao;
import citic.securities.cache.UserPrefs;
import citic.securities.net.HttpRequestTask;
import citic.securities.net.ResponseListener;
import citic.securities.utils.DialogUtils;
import citic.securities.utils.HttpLog;

import java.util.ArrayList;

/**
 * 登录界面
 */
public class LoginActivity extends BaseBgActivity implements View.OnClickListener, View.OnFocusChangeListener,
		AdapterView.OnItemClickListener, ResponseListener {

	/**
	 * Drop-down of saved accounts shown under the account row; it is built in initOptionsPopup and
	 * opened only when users is non-empty.
	 */
	private ListView optionsListView = null;
	private PopupWindow optionsPopup = null;
	UserAdapter optionsAdapter = null;

	/* 视图对象 */
	private LinearLayout accountLayout;
	EditText accountEdit;
	EditText passwordEdit;
	EditText crmPasswordEdit;
	private Button selectButton;
	private Button onlineLoginButton;
	private Button offlineLoginButton;
	private LinearLayout managerLayout;
	private LinearLayout crmLayout;
	private ImageButton managerButton;
	private ImageButton crmDeleteButton;
	private Button changeIpButton;
	private ListView ipListView;
	private ArrayAdapter<String> ipAdapter;
	/**
	 * Width of the account row, taken in initViews once layout has run; read any earlier it would
	 * be zero and the popup would be given that width.
	 */
	private int popupWidth;
	/**
	 * Saved login history; it is replaced by the DAO query only when the user table has rows, so
	 * with no history the adapter gets this empty list.
	 */
	ArrayList<UserBean> users = new ArrayList<UserBean>();
	/**
	 * Makes initViews run once and gates the account picker in onClick until the views exist.
	 */
	private boolean initialized = false;
	/**
	 * True while the CRM password row is shown; only then does doLogin require a CRM password.
	 */
	boolean crmMode = false;
	/**
	 * Trimmed field values taken at each login attempt; crmPasswordText is refreshed only in CRM
	 * mode and otherwise keeps its last value.
	 */
	String accountText = "";
	String passwordText = "";
	String crmPasswordText = "";

	/**
	 * Environment labels (production, test); the index matches the cases in onItemClick.
	 */
	private String[] environmentNames = { "正式环境", "测试环境" };

	Dialog loadingDialog;
	boolean destroyed;

	CiticApplication app;
	UserPrefs sessionCache;
	LoginHistoryDao userCache;

	/**
	 * One key listener that sits on one password field at a time: passwordEdit normally,
	 * crmPasswordEdit in CRM mode.
	 */
	private View.OnKeyListener keyListener = new LoginKeyListener(LoginActivity.this);
	/**
	 * Receives a Message for each response outcome and is also handed to UserAdapter.
	 */
	private Handler resultHandler = new LoginHandler(this);

	/**
	 * 初始化视图
	 */
	private void initViews() {
		accountLayout = (LinearLayout) findViewById(R.id.ll_account);
		managerLayout = (LinearLayout) findViewById(R.id.ll_is_manager);
		crmLayout = (LinearLayout) findViewById(R.id.ll_crm);

		accountEdit = (EditText) findViewById(R.id.et_account);
		passwordEdit = (EditText) findViewById(R.id.et_password);
		crmPasswordEdit = (EditText) findViewById(R.id.et_crm_pwd);
		selectButton = (Button) findViewById(R.id.btn_select);
		managerButton = (ImageButton) findViewById(R.id.ib_is_manager);
		crmDeleteButton = (ImageButton) findViewById(R.id.ib_crm_del);
		onlineLoginButton = (Button) findViewById(R.id.btn_login_online);
		offlineLoginButton = (Button) findViewById(R.id.btn_login_offline);

		// This is why initViews runs from onWindowFocusChanged rather than onCreate: the row has a
		// width only after layout.
		popupWidth = accountLayout.getWidth();

		selectButton.setOnClickListener(this);
		managerButton.setOnClickListener(this);
		crmDeleteButton.setOnClickListener(this);
		onlineLoginButton.setOnClickListener(this);
		offlineLoginButton.setOnClickListener(this);

		managerLayout.setOnClickListener(this);

		passwordEdit.setOnKeyListener(keyListener);

		accountEdit.setOnFocusChangeListener(this);

		// Must follow the width read above, because the popup takes its width when constructed.
		initOptionsPopup();
	}

	/**
	 * 切换到crm模式
	 */
	final void switchToCrmMode() {
		// The listener moves off the plain password field first, so keys are handled only on the
		// CRM field.
		passwordEdit.setOnKeyListener(null);
		crmPasswordEdit.setText("");
		crmPasswordEdit.setOnKeyListener(keyListener);
		crmPasswordEdit.setFocusable(true);
		crmPasswordEdit.setFocusableInTouchMode(true);
		crmPasswordEdit.requestFocus();
		crmPasswordEdit.requestFocusFromTouch();
		managerLayout.setVisibility(View.GONE);
		crmLayout.setVisibility(View.VISIBLE);
		crmMode = true;
	}

	/**
	 * 初始化录入框的下拉框
	 */
	private void initOptionsPopup() {
		if (!userCache.isUserTableEmpty()) {
			users = userCache.queryUsers();
		}
		View view = getLayoutInflater().inflate(R.layout.view_login_options, null);
		optionsListView = (ListView) view.findViewById(R.id.list);
		optionsAdapter = new UserAdapter(users, this, resultHandler);
		optionsListView.setAdapter(optionsAdapter);
		// A focusable popup with a background drawable closes on a touch outside it.
		optionsPopup = new PopupWindow(view, popupWidth, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		optionsPopup.setBackgroundDrawable(new BitmapDrawable());

	}

	// 执行在线登录操作
	final void doLogin() {

		accountText = accountEdit.getText().toString().trim();
		passwordText = passwordEdit.getText().toString().trim();
		// Outside CRM mode the old CRM value is kept but ignored, since its check below also needs
		// crmMode.
		if (crmMode) {
			crmPasswordText = crmPasswordEdit.getText().toString().trim();
		}

		// Checks run in order: account, password, CRM password. The first empty one shows its
		// toast and nothing is sent; for example an account of two spaces trims to "" and stops
		// here even if both passwords are filled.
		if (accountText.equals("")) {
			Toast.makeText(this, this.getResources().getString(R.string.toast_account_null), Toast.LENGTH_SHORT).show();
		} else if (passwordText.equals("")) {
			Toast.makeText(this, this.getResources().getString(R.string.toast_pwd_null), Toast.LENGTH_SHORT).show();
		} else if (crmPasswordText.equals("") && this.crmMode) {
			Toast.makeText(this, this.getResources().getString(R.string.toast_crmpwd_null), Toast.LENGTH_SHORT).show();
		} else {
			loadingDialog.show();
			// The base URL is read at call time, so an environment chosen in the dialog applies to
			// the next login.
			String url = CiticApplication.infoCenterUrl + LoginApi.getSessionAndKeyUrl();
			HttpLog.logDebug("debug-login", "doLogin-1-before-get-session" + "(" + "userid: " + accountText + "; " + "pw: ***; "
					+ "crm_pw: ***" + ")");
			// 266：获取sessionId和随机密钥
			HttpRequestTask request = new HttpRequestTask(url, null, LoginActivity.this, 266);
			// The reply comes back through onResponse with method 266; the loading dialog stays
			// open here.
			request.start();
		}

	}

	// 切换环境测试ip的代码
	public void initChangeIp() {
		if (CiticApplication.debugMode) {
			changeIpButton = (Button) findViewById(R.id.btn_change_ip);
			changeIpButton.setVisibility(View.VISIBLE);
			changeIpButton.setOnClickListener(this);
		}

		ipListView = new ListView(this);
		ipListView.setItemsCanFocus(false);
		ipListView.setChoiceMode(1);
		ipListView.setClickable(true);
		ipListView.setBackgroundColor(Color.WHITE);
		ipListView.setCacheColorHint(0x00000000);
		ipListView.setItemsCanFocus(false);
		ipListView.setOnItemClickListener(this);

		ipAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, environmentNames);
		ipListView.setAdapter(ipAdapter);
		ipListView.setItemChecked(0, true);

	}

	@Override
	public void onResponse(int type, int method, Object response) {
		// Only type 257 (success) carries a body to parse; 258, 259 and 260 are passed on
		// unchanged as message codes, and any other type sends nothing.
		switch (type) {
		case 257: // 请求成功
			// A null success body sends no message.
			if (response != null) {
				String jsonStr = response.toString();
				Message msg = new Message();
				switch (method) {
				case 266: // 获取sessionId和随机密钥
					HttpLog.logDebug("debug-login", "action()-1---GET_SESSIONID_RANDKEY---" + "jsonStr=");
					HttpLog.logDebug("debug-login", jsonStr);

					CscgetsessionandkeyBean sessionIdBean = LoginApi.parseSessionAndKey(jsonStr);
					if (sessionIdBean != null) {
						HttpLog.logDebug("debug-login", "action()-2-Save-sessionId-to-sharePref");
						sessionCache.setSessionId(sessionIdBean.getSessionid());
						// The session id is stored before the handler is told, so code that reacts
						// to 266 can read it from UserPrefs.
						msg.what = 266;
					} else {
						HttpLog.logDebug("debug-login", "action()-3-Failed-to-get-sessionId");
						// A parse failure of either request is reported with the same code, 265.
						msg.what = 265;
					}
					break;
				case 267: // 登录
					HttpLog.logDebug("debug-login", "action()-4---MOBILE_CSC_LOGIN---" + "jsonStr=");
					HttpLog.logDebug("debug-login", jsonStr);
					MobilecscloginBean loginBean = LoginApi.parseLoginResult(jsonStr);
					if (loginBean != null) {
						HttpLog.logDebug("debug-login", "action()-5-Save-sessionId-to-sharePref");
						// The parsed login bean travels to the handler in msg.obj.
						msg.obj = loginBean;
						msg.what = 267;
					} else {
						HttpLog.logDebug("debug-login", "action()-6-Failed-to-get-sessionId");
						msg.what = 265;
					}
					break;
				// An unlisted method still sends a message, with what left at 0.
				default:
					break;
				}
				this.resultHandler.sendMessage(msg);
			}
			break;
		case 258:
			Message msg2 = new Message();
			msg2.what = 258;
			this.resultHandler.sendMessage(msg2);
			break;
		case 259:
			Message msg3 = new Message();
			msg3.what = 259;
			this.resultHandler.sendMessage(msg3);
			break;
		case 260:
			Message msg4 = new Message();
			msg4.what = 260;
			this.resultHandler.sendMessage(msg4);
			break;
		default:
		}
	}

	public void showOptionsPopup() {
		// A y offset of -1 overlaps the popup one pixel onto the bottom edge of the account row.
		optionsPopup.showAsDropDown(accountLayout, 0, -1);
	}

	public void dismissOptionsPopup() {
		if ((this.optionsPopup != null) && (this.optionsPopup.isShowing()))
			optionsPopup.dismiss();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_select:
			if ((this.initialized) && (this.users != null) && (this.users.size() > 0))
				showOptionsPopup();
			break;
		case R.id.ll_is_manager:
			switchToCrmMode();
			break;
		case R.id.ib_is_manager:
			switchToCrmMode();
			break;
		case R.id.ib_crm_del:
			// Undoes switchToCrmMode: the key listener goes back to passwordEdit and the CRM row
			// hides; the CRM text stays but is ignored while crmMode is false.
			passwordEdit.setOnKeyListener(keyListener);
			crmPasswordEdit.setOnKeyListener(null);
			managerLayout.setVisibility(View.VISIBLE);
			crmLayout.setVisibility(View.GONE);

			crmMode = false;
			break;
		case R.id.btn_login_online:
			doLogin();
			break;
		case R.id.btn_login_offline:
			// Clears the logged-in flag and finishes, so Back from the index screen does not
			// return here.
			sessionCache.setLogin(false);
			Intent it = new Intent(LoginActivity.this, IndexActivity.class);
			startActivity(it);
			finish();
			break;
		case R.id.btn_change_ip:
			// 1331 is the dialog id shared with onCreateDialog and the dismissDialog call in
			// onItemClick.
			showDialog(1331);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login);
		app = (CiticApplication) getApplication();
		// 获取用户缓存
		userCache = new LoginHistoryDao(this);
		sessionCache = UserPrefs.getInstance(this);
		loadingDialog = DialogUtils.createProgressDialog(this, this.getResources().getString(R.string.dialog_data_loading), false);
		// The environment list needs no layout size, so it is built here; the account views wait
		// for window focus.
		initChangeIp();
	}

	@Override
	protected Dialog onCreateDialog(int id) {

		// The dialog uses the single ipListView built in initChangeIp as its content.
		if (id == 1331) {
			return new AlertDialog.Builder(this).setTitle(this.getResources().getString(R.string.change_ip)).setView(this.ipListView).setCancelable(true)
					.create();
		}
		return super.onCreateDialog(id);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		destroyed = true;
		// Closes the login history DAO opened in onCreate.
		userCache.close();
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		String temp;
		// When the account field loses focus, an account matching saved history fills in its
		// password; the loop does not stop at a match, so with duplicate accounts the last one
		// wins.
		if ((view.getId() == R.id.et_account) && (!hasFocus)) {
			temp = this.accountEdit.getText().toString().trim();
			if (this.users != null)
				for (int i = 0; i < this.users.size(); i++)
					if (temp.equals(this.users.get(i).getAccount()))
						passwordEdit.setText((this.users.get(i)).getPassword());
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 sets the production URLs and 1 the test URLs; both fields are static, so
		// every later request uses them.
		if (view.getParent() == this.ipListView) {
			switch (position) {
			case 0:
				CiticApplication.infoCenterUrl = "https://infocenter.brokerage.example";
				CiticApplication.websiteUrl = "http://www.brokerage.example/portal/";
				break;
			case 1:
				CiticApplication.infoCenterUrl = "https://testinfocenter.brokerage.example";
				CiticApplication.websiteUrl = "http://203.0.113.10:6001/portal/";
				break;
			default:
				break;
			}
			dismissDialog(1331);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 按返回键，销毁页面
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// finish() is called and the key still goes on to the default handling.
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The body runs at most once: the first focus builds the views and sets initialized, and
		// every later focus change returns at the check.
		while (true) {
			if (this.initialized)
				return;
			initViews();
			this.initialized = true;
		}
	}
}
