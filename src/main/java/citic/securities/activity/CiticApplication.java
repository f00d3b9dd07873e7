/*
 * Holds state for the whole process, mostly in static fields that other code reads directly.
 * onCreate sets instance and appContext first, then the server URLs, then the cache, code-table,
 * location and download singletons. Static helpers such as getCurrentUser go through userPrefs, so
 * they work only after onCreate has run. The login and session clear methods reset only in-memory
 * fields.
 */
package citic.securities.activity;

import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;

import com.baidu.mapapi.BMapManager;

import citic.securities.bean.IntentConsumerBean;
import citic.securities.bean.BranchCityBean;
import citic.securities.bean.Location;
import citic.securities.bean.StockConsumerBean;
import citic.securities.bean.UserBean;
import citic.securities.bean.UserInfoBean;
import citic.securities.cache.CacheManager;
import citic.securities.cache.CodeTables;
import citic.securities.cache.UserPrefs;
import citic.securities.download.DownloadManager;
import citic.securities.msg.MessageCenter;
import citic.securities.net.NetworkType;

import java.util.ArrayList;

/**
 * 应用全局状态：服务器地址、登录用户、客户列表和各页面共享的对象
 */
public class CiticApplication extends Application {

	/** 指向本机后台的设置：系统属性 citic.server = "主机:端口"，该端口走 https，端口+1 走 http */
	public static final String SERVER_SETTING = "citic.server";

	/**
	 * Null until onCreate runs; code elsewhere reaches the instance fields through it.
	 */
	public static CiticApplication instance;
	public static Context appContext;
	public static boolean debugMode = false;

	/* 服务器地址 */
	public static String infoCenterUrl;
	public static String websiteUrl;
	/** 开户问卷服务器 */
	public static String witnessUrl;

	/* 登录状态 */
	public static String sessionKey;
	public static String loginToken = "";
	public static long lastActiveTime;
	/**
	 * 5 * 60 * 1000 = 300000 ms, that is five minutes.
	 */
	public static long timeoutMillis = 5 * 60 * 1000;
	public static String cacheDir;
	public static String downloadPath;
	/** 本次运行是否还需要取一次产品更新 */
	public static boolean productUpdatePending = true;
	public static UserPrefs userPrefs;

	/* 客户管理 */
	public static ArrayList<StockConsumerBean> stockConsumers = new ArrayList<StockConsumerBean>();
	public static ArrayList<IntentConsumerBean> intentConsumers = new ArrayList<IntentConsumerBean>();
	public static ArrayList<String> onlineUsers = new ArrayList<String>();
	public static Integer stockCustomerTotal;
	public static Integer intentClientTotal;
	public static Integer intentCompanyTotal;
	public static Integer pageSizeD;
	public static IntentConsumerBean currentIntentConsumer;
	public static IntentConsumerBean selectedIntentConsumer;
	public static IntentConsumerBean editingIntentConsumer;

	/* 营业网点 */
	public static ArrayList<BranchCityBean> branchCities;
	/**
	 * Starts as "" rather than null.
	 */
	public static String selectedCity = "";

	public static Handler mainHandler;

	public String signKey = "ht_gphone";
	public String mapKey = "citic_map";
	public String uploadFilePath = "/infoserver/uploadrecord";
	public String playPath = "recordplay.jsp";
	public UserInfoBean userInfo;
	public BMapManager mapManager;
	public CacheManager cacheManager;
	public DownloadManager downloadManager;
	public CodeTables codeTables;
	public Location location;
	public MessageCenter msgManager;
	public Handler customerListHandler;
	public Handler serviceRecordHandler;
	public Handler classroomHandler;
	public Handler customerAnalysisHandler;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		appContext = getApplicationContext();
		new NetworkType(appContext);
		infoCenterUrl = "https://infocenter.brokerage.example";
		websiteUrl = "http://www.brokerage.example/portal/";
		witnessUrl = "http://203.0.113.1:8086/";
		String server = System.getProperty(SERVER_SETTING);
		if (server != null && server.length() > 0) {
			// lastIndexOf splits at the final colon, so everything before it, colons included, is
			// kept as the host part.
			int colon = server.lastIndexOf(':');
			infoCenterUrl = "https://" + server;
			witnessUrl = "http://" + server.substring(0, colon + 1) + (Integer.parseInt(server.substring(colon + 1)) + 1) + "/";
			websiteUrl = witnessUrl + "portal/";
		}
		// Ends with a slash so that file names can be appended directly; downloads use the same
		// directory.
		cacheDir = Environment.getExternalStorageDirectory().getPath() + "/citic/";
		downloadPath = cacheDir;
		userPrefs = UserPrefs.getInstance(this);
		cacheManager = CacheManager.getInstance(this);
		codeTables = CodeTables.getInstance(this);
		location = Location.getInstance(this);
		downloadManager = DownloadManager.getInstance();
	}

	/** 当前登录用户，未登录时为 null */
	public static UserBean getCurrentUser() {
		return userPrefs.getUser();
	}

	public static String getSessionId() {
		return userPrefs.getSessionId();
	}

	public static boolean hasCachedLogin() {
		return userPrefs.isLogin();
	}

	/** 清除内存中的登录信息 */
	public static void clearLoginInfo() {
		// Only the in-memory session key and activity time are reset; userPrefs is left as it is,
		// so hasCachedLogin can still return true.
		sessionKey = null;
		lastActiveTime = 0;
	}

	/** 清除内存中属于本次会话的对象 */
	public static void clearSession() {
		// Drops the message manager and the online-user list. The customer lists and totals are
		// kept.
		instance.msgManager = null;
		onlineUsers.clear();
	}
}
