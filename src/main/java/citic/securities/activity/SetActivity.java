/*
 * A settings screen whose rows either open another activity or show a managed dialog by integer id
 * through showDialog and onCreateDialog; the dialogs' button listener classes and
 * SetActivityHandler carry out the chosen action. Network callbacks arrive in onResponse and are
 * repackaged as Messages for messageHandler, so no result is handled inline. logout sends a logout
 * request, wipes login state, preferences and session, then returns to LoginActivity. The
 * notification-interval choice is a ListView built in code and shown inside an AlertDialog, and
 * the position picked is saved for the current user in UserPrefs.
 */
package citic.securities.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import citic.securities.bean.ApkBean;
import citic.securities.cache.CacheManager;
import citic.securities.cache.ChatAttachmentCache;
import citic.securities.cache.ChatDbHelper;
import citic.securities.cache.ContactDao;
import citic.securities.cache.UserPrefs;
import citic.securities.cache.WorkMemoDao;
import citic.securities.api.CourseManager;
import citic.securities.api.SystemHelper;
import citic.securities.msg.CiticMsgService;
import citic.securities.msg.MessageCenter;
import citic.securities.net.HttpRequestTask;
import citic.securities.net.RequestManager;
import citic.securities.net.ResponseListener;
import citic.securities.utils.CommonDialog;
import citic.securities.utils.CommonUtils;
import citic.securities.utils.DialogUtils;
import citic.securities.utils.FileDownloadThread;
import citic.securities.utils.FileUtils2;
import citic.securities.utils.SessionUtils;
import citic.securities.utils.SingleFileDownloadListener;
import citic.securities.utils.SlipSwitch;
import citic.securities.utils.SwitchListener;

/**
 * Application settings activity.
 */
public class SetActivity extends BaseBgActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, ResponseListener, SwitchListener {
	SystemHelper configHelper;
	/**
	 * The same object as CiticApplication.userPrefs; it holds the per-user interval index, the
	 * message-enabled flag and the login flag used on this screen.
	 */
	UserPrefs settingsCache;
	private CacheManager chatCache;
	private RequestManager requestManager;
	private CiticApplication app;
	private SlipSwitch slipSwitch;
	private ImageView backButton;// 返回按钮
	private LinearLayout selfInfoLayout;// 个人信息
	private LinearLayout outlineLayout;// 脱机浏览
	private LinearLayout clearCacheLayout;// 清除缓存
	private LinearLayout clearChatLayout;// 清除聊天记录
	private LinearLayout chatBgLayout;// 聊天背景
	private LinearLayout scriptSizeLayout;// 脚本字体
	private LinearLayout addItemLayout;
	private LinearLayout aboutLayout;
	private LinearLayout storeLayout, folderLayout;
	private LinearLayout versionLayout;
	private CommonDialog clearCacheDialog;
	private CommonDialog logoutDialog;
	/**
	 * Position in intervalOptions, 0 to 3. It is loaded from UserPrefs in onCreate, updated by
	 * onItemClick and re-applied as the list's checked row in refreshView.
	 */
	private int selectedIndex;
	private ListView intervalListView;
	private ArrayAdapter<String> intervalAdapter;
	private TextView valueText;
	private ImageView avatarView;
	/**
	 * Only read in onKeyDown: when it is showing and a downloader exists, Back cancels the
	 * download.
	 */
	ProgressDialog progressDialog;
	String staffId;
	/**
	 * startDownload reads the download URL from it, so it must be set before startDownload runs.
	 */
	ApkBean apkInfo;
	private boolean initialized = true;
	/**
	 * The order matters: onItemClick turns messages off for position 3, the last entry, and on for
	 * positions 0 to 2.
	 */
	private String[] intervalOptions = new String[] { "5分钟", "10分钟", "30分钟",
			"关闭" };
	boolean destroyed;
	/**
	 * Receives every Message built in onResponse, and is also passed to requestManager.execute
	 * with each request.
	 */
	Handler messageHandler = new SetActivityHandler(this);

	/**
	 * Must run after setContentView and before bindListeners and refreshView, because both use the
	 * fields filled here.
	 */
	private void initViews() {
		slipSwitch = (SlipSwitch) this.findViewById(R.id.main_myslipswitch);
		slipSwitch.setBitmaps(R.drawable.script_switch, R.drawable.script_switch,
				R.drawable.script_slip);
		slipSwitch.setChecked(true);
		backButton = (ImageView) this.findViewById(R.id.btn_return);
		selfInfoLayout = (LinearLayout) this
				.findViewById(R.id.set_ll_selfinfo);
		outlineLayout = (LinearLayout) this.findViewById(R.id.set_ll_outline);
		clearCacheLayout = (LinearLayout) this
				.findViewById(R.id.set_ll_clearcache);
		clearChatLayout = (LinearLayout) this
				.findViewById(R.id.set_ll_clearchat);
		// The clear-chat row is shown only when a cached login exists and the current user's
		// iscrmuser is 1; otherwise it is GONE and cannot be clicked.
		if (CiticApplication.hasCachedLogin() && CiticApplication.getCurrentUser() != null
				&& CiticApplication.getCurrentUser().getIscrmuser() == 1) {
			clearChatLayout.setVisibility(View.VISIBLE);
		} else {
			clearChatLayout.setVisibility(View.GONE);
		}
		chatBgLayout = (LinearLayout) this.findViewById(R.id.set_ll_chatbgpic);
		scriptSizeLayout = (LinearLayout) this
				.findViewById(R.id.set_ll_scriptsize);
		// These rows get their listener here rather than in bindListeners, and onClick tells them
		// apart by view identity, not by id.
		addItemLayout = (LinearLayout) this.findViewById(R.id.cm_ll_add_i);
		addItemLayout.setOnClickListener(this);
		folderLayout = (LinearLayout) this.findViewById(R.id.set_ll_myfolder);
		folderLayout.setOnClickListener(this);
		storeLayout = (LinearLayout) this.findViewById(R.id.set_ll_mystore);
		storeLayout.setOnClickListener(this);
		aboutLayout = (LinearLayout) this.findViewById(R.id.set_ll_about);
		aboutLayout.setOnClickListener(this);
		versionLayout = (LinearLayout) this
				.findViewById(R.id.set_ll_versionupdate);
		versionLayout.setOnClickListener(this);
		// This list has no parent in the layout. It becomes the content of the dialog from
		// createIntervalDialog, so the same list and its checked state are used whenever that
		// dialog is shown.
		intervalListView = new ListView(this);
		intervalListView.setItemsCanFocus(false);
		// Single-choice mode is what lets setItemChecked in refreshView mark the stored interval.
		intervalListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		intervalListView.setClickable(true);
		intervalListView.setBackgroundColor(Color.WHITE);
		intervalListView.setCacheColorHint(0);
		intervalListView.setItemsCanFocus(false);
		intervalListView.setOnItemClickListener(this);
		intervalAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_single_choice, intervalOptions);
		intervalListView.setAdapter(intervalAdapter);
		valueText = (TextView) this.findViewById(R.id.bg_settting_tv);
		// backgroundId comes from BaseBgActivity. onResume repeats this call so that a background
		// picked in BgSettingsActivity shows on return.
		valueText.setText(SystemHelper.getBgName(backgroundId, this));
		avatarView = (ImageView) findViewById(R.id.set_iv_clearcache);
	}

	private void bindListeners() {
		slipSwitch.setOnSwitchListener(this);
		backButton.setOnClickListener(this);
		selfInfoLayout.setOnClickListener(this);
		outlineLayout.setOnClickListener(this);
		clearCacheLayout.setOnClickListener(this);
		clearChatLayout.setOnClickListener(this);
		chatBgLayout.setOnClickListener(this);
		scriptSizeLayout.setOnClickListener(this);
	}

	/**
	 * Called by onCreateDialog for id 1288. onItemClick closes the dialog with
	 * dismissDialog(1288), which keeps it for reuse.
	 */
	private Dialog createIntervalDialog() {
		return new AlertDialog.Builder(this)
				.setTitle(getContext().getString(R.string.Set_olms))
				.setView(intervalListView).setCancelable(true).create();
	}

	/**
	 * Needs a current user, because getStaffid is called on it directly. With a null staff id
	 * nothing is cleared. Otherwise it deletes that staff member's chat rows, hands the id to
	 * ChatAttachmentCache.onResult and clears unread counts when a message center exists.
	 */
	final void clearStaffData() {
		String staffId = CiticApplication.getCurrentUser().getStaffid();
		if (staffId != null) {
			ChatDbHelper chatDao = new ChatDbHelper(SetActivity.this, staffId);
			chatDao.deleteAll();
			ChatAttachmentCache attachmentCache = new ChatAttachmentCache();
			attachmentCache.onResult(staffId);
			MessageCenter msgService = CiticApplication.instance.msgManager;
			if (msgService != null) {
				msgService.clearUnread();
			}
		}
	}

	/**
	 * The 1316 progress dialog is shown on the UI thread first. SetClearCacheRunnable then runs on
	 * a new thread, so its work stays off the UI thread.
	 */
	final void clearCacheInBackground() {
		showDialog(1316);
		new Thread(new SetClearCacheRunnable(this)).start();
	}

	/**
	 * onCreate calls this after initViews, when both avatarView and intervalListView exist.
	 */
	public void refreshView() {
		CourseManager.showAvatar(CiticApplication.getCurrentUser(), avatarView);
		intervalListView.setItemChecked(selectedIndex, true);
	}

	/**
	 * Views are not touched here; each outcome is posted to messageHandler. For response 0x101,
	 * non-null data is forwarded with what set to the request id, but only for 1294 from
	 * requestVersion and 1301 from logout. Codes 0x102 to 0x104 are forwarded with what set to the
	 * code and obj set to the request id. Any other code is dropped.
	 */
	@Override
	public void onResponse(int responseId, int requestId, Object data) {
		Message msg = new Message();
		switch (responseId) {
		case 0x101:
			if (data != null) {
				Message msgResult = new Message();
				switch (requestId) {
				case 1294:
					msgResult.what = 1294;
					msgResult.obj = data;
					messageHandler.sendMessage(msgResult);
					break;

				case 1301:
					msgResult.what = 1301;
					msgResult.obj = data;
					messageHandler.sendMessage(msgResult);
					break;
				}
			}
			break;
		case 0x102:
			msg = new Message();
			msg.what = 0x102;
			msg.obj = requestId;
			messageHandler.sendMessage(msg);
			break;
		case 0x103:
			msg = new Message();
			msg.what = 0x103;
			msg.obj = requestId;
			messageHandler.sendMessage(msg);
			break;
		case 0x104:
			msg = new Message();
			msg.what = 0x104;
			msg.obj = requestId;
			messageHandler.sendMessage(msg);
			break;
		default:
			break;
		}
	}

	/**
	 * Only shows a toast for the new state; nothing is saved.
	 */
	@Override
	public void onSwitchChanged(boolean _isChecked) {
		if (_isChecked) {
			Toast.makeText(this, "开关已经开启", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, "开关已经关闭", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * onClick shows progress dialog 1291 just before calling this. The reply comes back through
	 * onResponse under request id 1294.
	 */
	public void requestVersion() {
		HttpRequestTask httpRequestTask1 = new HttpRequestTask(
				CiticApplication.infoCenterUrl
						+ "/infoserver/getversion?appid=ht_gphone", null,
				SetActivity.this, 1294);
		requestManager.execute(httpRequestTask1, messageHandler);
	}

	/**
	 * Sends the logout request without waiting for its reply, then clears the local login state
	 * and leaves for LoginActivity.
	 */
	public void logout() {
		showDialog(1300);
		// The URL is built here, while the session id and loginToken are still set. Moving the
		// clearing steps below above this line would send cleared values.
		HttpRequestTask httpRequestTask1 = new HttpRequestTask(
				CiticApplication.infoCenterUrl
						+ SystemHelper.buildLogoutUrl(CiticApplication.getSessionId(),
								CiticApplication.loginToken), null, SetActivity.this,
				1301);
		requestManager.execute(httpRequestTask1, messageHandler);
		settingsCache.setLogin(false);
		// the message service only keeps running while it is enabled for this user
		if (!settingsCache.isMessageEnabled(CiticApplication.getCurrentUser())) {
			Intent intent = new Intent();
			intent.setClass(SetActivity.this, CiticMsgService.class);
			stopService(intent);
		}
		SessionUtils.clearAppCache();
		SessionUtils.resetCustomerState();
		CiticApplication.loginToken = "";
		CiticApplication.clearLoginInfo();
		CiticApplication.clearSession();
		CiticApplication.instance.userInfo = null;
		// Each stored login key is removed one by one. A key newly saved at login needs its own
		// remove here, or it survives logout.
		CiticApplication.userPrefs
				.remove("sessionId");
		CiticApplication.userPrefs
        .remove("staffid");
		CiticApplication.userPrefs
        .remove("staffname");	
		CiticApplication.userPrefs
				.remove("staff_no");
		CiticApplication.userPrefs
				.remove("mobile_phone");
		CiticApplication.userPrefs
		.remove("depart_code");
		CiticApplication.userPrefs
        .remove("yybdm");
		CiticApplication.userPrefs
        .remove("iscrmuser");
		CiticApplication.userPrefs
        .remove("isLogin");
		returnToLogin();
	}

	/**
	 * Saves into CiticApplication.downloadPath and reports to downloadListener. The thread is kept
	 * in downloader so that onKeyDown can cancel it.
	 */
	public void startDownload() {
		String url = apkInfo.getDownloadUrl();
		String saveDir = CiticApplication.downloadPath;
		downloader = new FileDownloadThread(url, saveDir);
		downloader.setListener(downloadListener);
		downloader.startDownload();
	}

	public Context getContext() {
		return this;
	}

	/**
	 * The contacts are deleted by the staff id, which falls back to staffId when there is no current
	 * user.
	 * The work memos are cleared by staff_no, which is a different field.
	 */
	public void clearUserCaches() {
		String staff_no = staffId;
		if (CiticApplication.getCurrentUser() != null) {
			staff_no = CiticApplication.getCurrentUser().getStaffid();
		}
		new ContactDao(this).deleteContacts(staff_no);
		staff_no = CiticApplication.getCurrentUser().getStaff_no();
		new WorkMemoDao(this).deleteMemosByStaffNo(staff_no);
	}

	/**
	 * A failure in the recursive delete is printed and swallowed, so the caller is not told about
	 * it.
	 */
	public void clearCacheFiles() {
		this.chatCache.clearDocs();
		try {
			FileUtils2.deleteRecursively(FileUtils2.getUserRootPath());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Message 1313 goes to the main handler only when one exists. FLAG_ACTIVITY_CLEAR_TOP finishes
	 * any activities above an existing LoginActivity in the task, and finish closes this screen as
	 * well.
	 */
	public void returnToLogin() {
		if (CiticApplication.mainHandler != null) {
			CiticApplication.mainHandler
					.sendEmptyMessage(1313);
		}
		Intent intent = new Intent(this, LoginActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	/**
	 * Created with the activity itself before onCreate runs, and handed to each downloader that
	 * startDownload creates.
	 */
	SingleFileDownloadListener downloadListener = new SetDownloadListener(this);
	private FileDownloadThread downloader;

	/**
	 * The message starts at 0%, and a touch outside the dialog does not close it.
	 */
	public ProgressDialog createProgressDialog() {
		ProgressDialog dialog = new ProgressDialog(this);
		dialog.setMessage("    0%    ");
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	/**
	 * Rows known by layout id are matched first. Everything else goes to the else branch and is
	 * matched by view identity. In that branch the dialog-button checks run after the row checks,
	 * but they act only when v is one of those buttons.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_return) {
			this.finish();
		} else if (id == R.id.set_ll_selfinfo) {
			Intent intent = new Intent(getContext(), SetSelfInfo.class);
			startActivity(intent);
		} else if (id == R.id.set_ll_outline) {
			showDialog(1288);
		} else if (id == R.id.set_ll_clearcache) {
			showDialog(1298);
		} else if (id == R.id.set_ll_clearchat) {
			showDialog(1299);
		} else if (id == R.id.set_ll_chatbgpic) {
			Intent intent2 = new Intent(getContext(), BgSettingsActivity.class);
			startActivity(intent2);
		} else {
			if (v == addItemLayout) {
				showDialog(1289);
			} else if (v == aboutLayout) {
				startActivity(new Intent(this, AboutActivity.class));
			} else if (v == versionLayout) {
				// The progress dialog opens before the request, so it is up while the version
				// query runs.
				showDialog(1291);
				requestVersion();
			} else if (v == folderLayout) {
				Intent intent3 = new Intent(this, MyFolderActivity.class);
				startActivity(intent3);
			} else if (v == storeLayout) {
				Intent intent3 = new Intent(this, MyStoreActivity.class);
				startActivity(intent3);
			}

			if (logoutDialog != null) {
				if (v == logoutDialog.getPositiveButton()) {
					clearStaffData();
					return;
				}
				if (v == logoutDialog.getNegativeButton()) {
					logoutDialog.dismiss();
					return;
				}
			}
			if (clearCacheDialog != null) {
				if (v == clearCacheDialog.getPositiveButton()) {
					clearCacheDialog.dismiss();
					clearCacheInBackground();
				} else if (v == clearCacheDialog.getNegativeButton()) {
					clearCacheDialog.dismiss();
				}
			}
		}
	}

	/**
	 * The order matters: the fields and selectedIndex must be set before initViews, bindListeners
	 * needs the views from initViews, and refreshView needs both the list and selectedIndex.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_more);
		// Without a current user a fixed staff id is used, so the contact lookup below still gets
		// a non-null id.
		if (CiticApplication.getCurrentUser() == null ) {
			staffId = "LXCODE_00000";
		} else {
			staffId = CiticApplication.getCurrentUser().getStaffid();
		}
		app = CiticApplication.instance;
		settingsCache = CiticApplication.userPrefs;
		chatCache = app.cacheManager;
		requestManager = RequestManager.getInstance();
		configHelper = SystemHelper.getInstance();
		selectedIndex = settingsCache.getIntervalIndex(
				CiticApplication.getCurrentUser());
		new ContactDao(this).getContacts(staffId);
		initViews();
		bindListeners();
		refreshView();
	}

	/**
	 * Android creates each managed dialog once per id and reuses it for later showDialog calls, so
	 * changes to a builder only reach dialogs created afterwards. Ids 1289, 1293, 1298 and 1299
	 * pass their positive action to listener classes. Ids 262, 1291, 1300 and 1316 are progress
	 * dialogs. Any other id goes to super.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		if (id == 1288) {
			return createIntervalDialog();
		} else if (id == 1289) {
			return DialogUtils
					.createMessageDialog(this, "提示", "确定要退出108宏图?")
					.setPositiveButton("确定", new SetLogoutDialogListener(this))
					.setNegativeButton("取消", null).create();
		} else if (id == 262) {
			return CommonUtils.createProgressDialog(this,
					getResources().getString(R.string.dialog_data_loading));
		} else if (id == 1316) {
			return CommonUtils.createProgressDialog(this,
					getResources().getString(R.string.dialog_clearing_cache));
		} else if (id == 1291) {
			return CommonUtils.createProgressDialog(this,
					getResources().getString(R.string.dialog_check_update));
		} else if (id == 1292) {
			return DialogUtils.createConfirmDialog(this,
					getResources().getString(R.string.banbenjiance),
					getResources().getString(R.string.yishizuixinbanben),
					getResources().getString(R.string.queding)).create();
		} else if (id == 1293) {
			return DialogUtils
					.createMessageDialog(this,
							getResources().getString(R.string.banbenjiance),
							getResources().getString(R.string.jiancedaoxinbanben))
					.setPositiveButton(
							getResources().getString(R.string.queding),
							new SetUpdateDialogListener(this))
					.setNegativeButton(
							getResources().getString(R.string.quxiao), null)
					.create();
		} else if (id == 1298) {
			return DialogUtils
					.createMessageDialog(this,
							getResources().getString(R.string.Set_ClearCache),
							getResources().getString(R.string.Set_ClearCache_msg))
					.setPositiveButton(
							getResources().getString(R.string.queding),
							new SetClearCacheDialogListener(this))
					.setNegativeButton(
							getResources().getString(R.string.quxiao), null)
					.create();
		} else if (id == 1299) {
			return DialogUtils
					.createMessageDialog(this,
							getResources().getString(R.string.Set_ClearChat),
							getResources().getString(R.string.Set_ClearChat_msg))
					.setPositiveButton(
							getResources().getString(R.string.queding),
							new SetCancelDialogListener(this))
					.setNegativeButton(
							getResources().getString(R.string.quxiao), null)
					.create();
		} else if (id == 1300) {
			return CommonUtils.createProgressDialog(this,
					getResources().getString(R.string.dialog_logout));
		}
		return super.onCreateDialog(id);
	}

	@Override
	protected void onDestroy() {
		destroyed = true;
		super.onDestroy();
	}

	/**
	 * A click counts only when the row's parent is intervalListView. The position is saved as the
	 * interval index for the current user, and the message flag is set with it; choosing the last
	 * entry, for example, stores 3 and false.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (view.getParent() == intervalListView) {
			selectedIndex = position;
			switch (position) {
			case 0:
				settingsCache.setIntervalIndex( CiticApplication.getCurrentUser(),
						0);
				settingsCache
						.setMessageEnabled(
								CiticApplication.getCurrentUser(),
								true);
				break;
			case 1:
				settingsCache.setIntervalIndex(CiticApplication.getCurrentUser(),
						1);
				settingsCache
						.setMessageEnabled(
								CiticApplication.getCurrentUser(),
								true);
				break;
			case 2:
				settingsCache.setIntervalIndex(CiticApplication.getCurrentUser(),
						2);
				settingsCache
						.setMessageEnabled(
								CiticApplication.getCurrentUser(),
								true);
				break;
			case 3:
				settingsCache.setIntervalIndex(CiticApplication.getCurrentUser(),
						3);
				settingsCache
						.setMessageEnabled(
								CiticApplication.getCurrentUser(),
								false);
				break;
			default:
				break;
			}
			dismissDialog(1288);
		}
	}

	/**
	 * Back cancels the download only while progressDialog is showing. The key is still passed to
	 * super, so the default Back handling follows.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && progressDialog != null
				&& progressDialog.isShowing() && downloader != null) {
			downloader.cancel();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Refreshes the background name and the avatar, so changes made in screens opened from here
	 * show on return.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		valueText.setText(SystemHelper
				.getBgName(backgroundId, this));
		CourseManager.showAvatar(CiticApplication.getCurrentUser(), avatarView);
	}
}
