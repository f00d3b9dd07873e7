/*
 * Wraps one SharedPreferences file, "citic_prefs", behind a singleton tied to the application
 * context. Global keys hold the session id, the login flag, the cached user, the chat msgId and
 * the product time stamp. Per-user settings use keys that start with the staff id and "_", so
 * clearSettings can remove one user's keys by that prefix. Every write is committed at once, so a
 * value read right after a write sees the new value.
 */
package citic.securities.cache;

import android.content.Context;
import android.content.SharedPreferences;

import citic.securities.bean.UserBean;

import java.util.Map;

/**
 * 偏好设置缓存：会话、登录用户、每个用户的设置和消息位置
 */
public class UserPrefs {

	private static UserPrefs instance;
	private final Context appContext;
	private final SharedPreferences prefs;

	private UserPrefs(Context appContext) {
		this.appContext = appContext;
		prefs = appContext.getSharedPreferences("citic_prefs", Context.MODE_PRIVATE);
	}

	public static synchronized UserPrefs getInstance(Context context) {
		// A new instance is built whenever the application context differs from the cached one, so
		// the singleton never keeps a context that has been replaced.
		if (instance == null || instance.appContext != context.getApplicationContext()) {
			instance = new UserPrefs(context.getApplicationContext());
		}
		return instance;
	}

	/** 未保存时为 -1 */
	public int getInt(String key) {
		// Missing keys read as -1. The typed getters below choose their own defaults, such as 0,
		// -1 or true.
		return prefs.getInt(key, -1);
	}

	public void putInt(String key, int value) {
		// commit writes synchronously on the calling thread before returning.
		prefs.edit().putInt(key, value).commit();
	}

	public String getString(String key) {
		// A missing key reads as "", not null.
		return prefs.getString(key, "");
	}

	public void putString(String key, String value) {
		prefs.edit().putString(key, value).commit();
	}

	public void remove(String key) {
		prefs.edit().remove(key).commit();
	}

	/* 会话与登录 */

	public void setSessionId(String sessionId) {
		putString("sessionId", sessionId);
	}

	public String getSessionId() {
		return getString("sessionId");
	}

	public void setLogin(boolean login) {
		prefs.edit().putBoolean("isLogin", login).commit();
	}

	public boolean isLogin() {
		return prefs.getBoolean("isLogin", false);
	}

	public void cacheUserInfo(UserBean user) {
		prefs.edit().putString("staffid", user.getStaffid()).putString("staffname", user.getStaffname())
				.putString("staff_no", user.getStaff_no()).putString("mobile_phone", user.getMobile_phone())
				.putString("depart_code", user.getDepart_code()).putString("yybdm", user.getYybdm())
				.putInt("iscrmuser", user.getIscrmuser()).commit();
	}

	/** 登录时缓存的用户，没有时为 null */
	public UserBean getUser() {
		// A staff id that is missing or was saved empty both read as "", so either case means no
		// cached user.
		if (getString("staffid").equals("")) {
			return null;
		}
		return new UserBean(getString("staffid"), getString("staffname"), getString("staff_no"), getString("mobile_phone"),
				getString("depart_code"), getString("yybdm"), prefs.getInt("iscrmuser", 0));
	}

	/* 每个用户的设置，键以员工 id 开头；未登录时用空 id */

	private static String key(UserBean user, String name) {
		// Example: staff id "1001" and "interval" give "1001_interval", and a null user gives
		// "_interval".
		return (user == null ? "" : user.getStaffid()) + "_" + name;
	}

	public boolean isNewUser(UserBean user) {
		// Defaults to true, so a user counts as new until saveNewUser stores false.
		return prefs.getBoolean(key(user, "newUser"), true);
	}

	public void saveNewUser(UserBean user, boolean newUser) {
		prefs.edit().putBoolean(key(user, "newUser"), newUser).commit();
	}

	public int getHeadImgId(UserBean user) {
		return prefs.getInt(key(user, "headImg"), -1);
	}

	public void saveHeadImgId(UserBean user, int id) {
		putInt(key(user, "headImg"), id);
	}

	public int getIntervalIndex(UserBean user) {
		return prefs.getInt(key(user, "interval"), 0);
	}

	public void setIntervalIndex(UserBean user, int index) {
		putInt(key(user, "interval"), index);
	}

	public boolean isMessageEnabled(UserBean user) {
		return prefs.getBoolean(key(user, "msgEnabled"), true);
	}

	public void setMessageEnabled(UserBean user, boolean enabled) {
		prefs.edit().putBoolean(key(user, "msgEnabled"), enabled).commit();
	}

	public int getSysMsgNum(UserBean user) {
		return prefs.getInt(key(user, "sysMsgNum"), 0);
	}

	public void saveSysMsgNum(UserBean user, int num) {
		putInt(key(user, "sysMsgNum"), num);
	}

	public int getSysMsg1MinId(UserBean user) {
		return prefs.getInt(key(user, "sysMsg1"), 0);
	}

	public void saveSysMsg1MinId(UserBean user, int id) {
		putInt(key(user, "sysMsg1"), id);
	}

	public int getSysMsg2MinId(UserBean user) {
		return prefs.getInt(key(user, "sysMsg2"), 0);
	}

	public void saveSysMsg2MinId(UserBean user, int id) {
		putInt(key(user, "sysMsg2"), id);
	}

	public int getSysMsg3MinId(UserBean user) {
		return prefs.getInt(key(user, "sysMsg3"), 0);
	}

	public void saveSysMsg3MinId(UserBean user, int id) {
		putInt(key(user, "sysMsg3"), id);
	}

	public int getSysMsg4MinId(UserBean user) {
		return prefs.getInt(key(user, "sysMsg4"), 0);
	}

	public void saveSysMsg4MinId(UserBean user, int id) {
		putInt(key(user, "sysMsg4"), id);
	}

	public void saveTimeStamp(UserBean user, String timeStamp) {
		putString(key(user, "timeStamp"), timeStamp);
	}

	public String getTimeStamp(UserBean user) {
		return getString(key(user, "timeStamp"));
	}

	/** 员工课堂：该类型节点的完整列表已取到（刷新存入的文件不算） */
	public boolean isNodeLoaded(UserBean user, int nodeId) {
		// One flag per node, e.g. staff "1001" and node 3 use "1001_nodeLoaded3".
		return prefs.getBoolean(key(user, "nodeLoaded" + nodeId), false);
	}

	public void saveNodeLoaded(UserBean user, int nodeId) {
		prefs.edit().putBoolean(key(user, "nodeLoaded" + nodeId), true).commit();
	}

	/** 清除该用户的全部设置；withProducts 时连同产品更新时间戳一起清除 */
	public void clearSettings(UserBean user, boolean withProducts) {
		SharedPreferences.Editor editor = prefs.edit();
		for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
			// The user must not be null here, unlike in key(). The prefix "1001_" matches only
			// that staff member's keys, and global keys such as sessionId and msgId stay.
			if (entry.getKey().startsWith(user.getStaffid() + "_")) {
				editor.remove(entry.getKey());
			}
		}
		if (withProducts) {
			// The product time stamp is a global key, so it is cleared only when asked for.
			editor.remove("productTimeStamp");
		}
		editor.commit();
	}

	/* 聊天与产品 */

	public int getMsgId() {
		// A single global value shared by every user, defaulting to 0.
		return prefs.getInt("msgId", 0);
	}

	public void saveMsgId(int msgId) {
		putInt("msgId", msgId);
	}

	public String getProductTimeStamp() {
		return getString("productTimeStamp");
	}

	public void setProductTimeStamp(String timeStamp) {
		putString("productTimeStamp", timeStamp);
	}
}
