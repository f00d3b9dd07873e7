/*
 * Background service that fetches system messages of four types. Each start calls requestMessages,
 * which queues one HTTP request per type asking for ids above that type's stored cursor. Responses
 * come back through onResponse, are moved onto the ServiceHandler thread, and handleMessages
 * stores them, advances the cursor, adds to the unread count and, when the offline rules allow,
 * posts a notification with a sound. A posted notification is cancelled again ten seconds later by
 * message 1307.
 */
package citic.securities.msg;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import citic.securities.api.SystemHelper;
import citic.securities.bean.SystemMsgBean;
import citic.securities.cache.CacheDatabase;
import citic.securities.cache.UserPrefs;
import citic.securities.net.HttpRequestTask;
import citic.securities.net.RequestManager;
import citic.securities.net.ResponseListener;
import citic.securities.activity.CiticApplication;
import citic.securities.activity.CustomerTabActivity;
import citic.securities.activity.LoginActivity;
import citic.securities.activity.R;
import citic.securities.activity.SysMsgActivity;
import citic.securities.utils.HttpLog;
import citic.securities.utils.SoundPlayerThread;

import java.util.ArrayList;
import java.util.List;

public class CiticMsgService extends Service implements ResponseListener {

	/**
	 * Shared helper that parses responses and can cancel the alarm.
	 */
	private SystemHelper msgLoader;
	/**
	 * Created in the constructor, so bound to the thread that builds the service, the main thread
	 * for a system-created service; all response handling runs there.
	 */
	private Handler handler;
	private CacheDatabase msgStore;
	private UserPrefs msgCache;
	private RequestManager requestQueue;

	/**
	 * Set to true when a batch of types 1 to 4 advances that type's cursor; this service never
	 * resets them.
	 */
	public boolean type1Updated;
	public boolean type2Updated;
	public boolean type3Updated;
	public boolean type4Updated;

	/**
	 * Batches handled since the last notification; the notification check waits until four, one
	 * round of the four requests, have been handled.
	 */
	private int pollCount;

	public CiticMsgService() {
		this.handler = new ServiceHandler(this);
	}

	/**
	 * notificationId is both the notification id and the PendingIntent request code. A zero count
	 * leaves text empty, so nothing is posted.
	 */
	private void sendNotification(int notificationId, int count) {
		
		HttpLog.logInfo("Service", "sendNotification start==>boolean Notification");
		
		String title = getResources().getString(R.string.app_name);
		String text = "";
		if (count != 0) {
			// 1303 is the system-message id and any other id gets the customer-management text;
			// count 3 with 1303 gives "[系统消息]有3条新消息".
			if (notificationId == 1303) {
				text = "[系统消息]有" + count + "条新消息";
			} else {
				text = "[客户管理]有" + count + "条新消息";
			}
		}
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		if (!"".equals(text)) {
			
			 Notification notification =
			 buildNotification(notificationId,title,text);
			 
			notificationManager.notify(notificationId, notification);
			
			// Message 1307 makes ServiceHandler cancel both 1303 and 1304 ten seconds later.
			this.handler.sendEmptyMessageDelayed(1307, 10000L);
		}
		HttpLog.logInfo("CiticMsgService","sendNotification end==>boolean Notification");
	}

	private void requestMessages() {
		// Without a session nothing can be requested, so the helper's alarm is cancelled and the
		// method returns.
		if(TextUtils.isEmpty(CiticApplication.getSessionId())){
			msgLoader.cancelAlarm();
			return;
		}
		
		// Each cursor is the last stored id of its type plus one, so a stored 120 asks for
		// min_msg_id=121.
		int i = this.msgCache.getSysMsg1MinId(CiticApplication.getCurrentUser()) + 1;
		int j = this.msgCache.getSysMsg2MinId(CiticApplication.getCurrentUser()) + 1;
		int k = this.msgCache.getSysMsg3MinId(CiticApplication.getCurrentUser()) + 1;
		int m = this.msgCache.getSysMsg4MinId(CiticApplication.getCurrentUser()) + 1;

		String sysMsg1Url;
		String sysMsg2Url;
		String sysMsg3Url;
		String sysMsg4Url;

		
		// CRM users go to the cscgetmsg endpoint, all others to getmsg; the query parameters are
		// the same.
		if (null != CiticApplication.getCurrentUser() && CiticApplication.getCurrentUser().getIscrmuser() == 1) {
			
			sysMsg1Url = 
					CiticApplication.infoCenterUrl + "/infoserver/cscgetmsg?sessionid=" + CiticApplication.getSessionId() + "&msg_type=1" + "&min_msg_id=" + i;
			sysMsg2Url =
					CiticApplication.infoCenterUrl + "/infoserver/cscgetmsg?sessionid=" + CiticApplication.getSessionId() + "&msg_type=2" + "&min_msg_id=" + j;
			sysMsg3Url =
					CiticApplication.infoCenterUrl + "/infoserver/cscgetmsg?sessionid=" + CiticApplication.getSessionId() + "&msg_type=3" + "&min_msg_id=" + k;
			sysMsg4Url =
					CiticApplication.infoCenterUrl + "/infoserver/cscgetmsg?sessionid=" + CiticApplication.getSessionId() + "&msg_type=4" + "&min_msg_id=" + m;
		} else {
			sysMsg1Url =
					CiticApplication.infoCenterUrl + "/infoserver/getmsg?sessionid=" + CiticApplication.getSessionId() + "&msg_type=1" + "&min_msg_id=" + i;
			sysMsg2Url =
					CiticApplication.infoCenterUrl + "/infoserver/getmsg?sessionid=" + CiticApplication.getSessionId() + "&msg_type=2" + "&min_msg_id=" + j;
			sysMsg3Url =
					CiticApplication.infoCenterUrl + "/infoserver/getmsg?sessionid=" + CiticApplication.getSessionId() + "&msg_type=3" + "&min_msg_id=" + k;
			sysMsg4Url =
					CiticApplication.infoCenterUrl + "/infoserver/getmsg?sessionid=" + CiticApplication.getSessionId() + "&msg_type=4" + "&min_msg_id=" + m;
		}

    	// All four requests share response code 1295, so onResponse cannot tell them apart; the
    	// type comes from the parsed beans instead.
    	HttpRequestTask task = new HttpRequestTask(sysMsg1Url, null, this, 1295);
		this.requestQueue.execute(task, this.handler);
    	HttpRequestTask task2 = new HttpRequestTask(sysMsg2Url, null, this, 1295);
		this.requestQueue.execute(task2, this.handler);
    	HttpRequestTask task3 = new HttpRequestTask(sysMsg3Url, null, this, 1295);
		this.requestQueue.execute(task3, this.handler);
    	HttpRequestTask task4 = new HttpRequestTask(sysMsg4Url, null, this, 1295);
		this.requestQueue.execute(task4, this.handler);
	}

	/**
	 * Clears both ids this service posts, whichever is showing.
	 */
	final void cancelNotifications() {
		NotificationManager notMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notMgr.cancel(1303);
		notMgr.cancel(1304);
	}

	/**
	 * Maps a stored interval index to a multiple of the base timeout: 0 gives 1, 1 gives 2, 2
	 * gives 6, and any other value, negatives included, falls back to 1.
	 */
	public int getIntervalMultiplier(int i) {
		switch (i) {
		case 0:
		default:
			return 1;
		case 1:
			return 2;
		case 2:
			return 6;
		}
	}

    /**
     * i is also the PendingIntent request code, so the 1303 and 1304 intents stay distinct and
     * FLAG_UPDATE_CURRENT refreshes only the one with the same id.
     */
    public Notification buildNotification(int i, String title, String content) {
    		Notification notification = new Notification(R.drawable.citic, getResources().getString(R.string.app_name),System.currentTimeMillis());
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		Intent intent = new Intent();
		// With a cached login the tap opens the matching screen directly; otherwise it opens login
		// and passes the id in FLAG_NOTIFY.
		if(CiticApplication.hasCachedLogin()){
			if (i == 1303) {
				intent.setClass(getApplicationContext(), SysMsgActivity.class);
			} else {
				intent.setClass(getApplicationContext(), CustomerTabActivity.class);
			}
		}else{
			intent.setClass(getApplicationContext(), LoginActivity.class);
			intent.putExtra("FLAG_NOTIFY", i);
		}
		// CLEAR_TOP brings an existing instance of the target activity to the top instead of
		// stacking another.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		notification.when = System.currentTimeMillis();
		PendingIntent contentIntent =
				PendingIntent.getActivity(this, i, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(this, title, content,
				contentIntent);
		notification.contentIntent = contentIntent;
		return notification;
	}
    
	/**
	 * Moves each response onto the handler's thread as a Message. State 257 forwards a non-null
	 * result under its code, 1295 or 1305, and drops others; states 258 to 260 forward only the
	 * response code, which ServiceHandler ignores.
	 */
	@Override
    public void onResponse(int state, int respCode, Object result) {
		
		Message msg = new Message();
		
		switch(state) {
			case 257:
				if (result != null) {
					msg = new Message();
					switch (respCode) {							
						case 1295:
							msg.what = 1295;
							msg.obj = result;
							this.handler.sendMessage(msg);
							break;
						case 1305:
							msg.what = 1305;
							msg.obj = result;
							this.handler.sendMessage(msg);
							break;
						default:
							break;
					}
				}
				break;			
			case 258:
				msg = new Message();
				msg.what = 258;
				msg.obj = respCode;
				this.handler.sendMessage(msg);
				break;
			case 259:
				msg = new Message();
				msg.what = 259;
				msg.obj = respCode;
				this.handler.sendMessage(msg);
				break;
			case 260:
				msg = new Message();
				msg.what = 260;
				msg.obj = respCode;
				this.handler.sendMessage(msg);
				break;			
			default:
				break;
		}    
    }

	/**
	 * Returning null refuses binding, so the service is only used through start calls.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		HttpLog.logError("CiticMsgService-------", "service_oncreate");
		// Set up here rather than in the constructor because the service's context is only usable
		// once onCreate runs.
		this.requestQueue = RequestManager.getInstance();
		this.msgCache = UserPrefs.getInstance(this);
		this.msgLoader = SystemHelper.getInstance();
		this.msgStore = new CacheDatabase(this);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		// Any exception while building or queueing the requests is only printed, so one failed
		// start does not crash the service.
		try {
			
			 requestMessages();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * synchronized keeps the read, add and save of the count and cursors together if called from
	 * more than one thread.
	 */
	public synchronized void handleMessages(String result) {
		ArrayList<SystemMsgBean> list = msgLoader.parseSystemMsg(result, this);
		// Running unread total for the user; stored 5 plus a batch of 3 saves 8.
		int sysMsgNum = msgCache.getSysMsgNum(CiticApplication.getCurrentUser());
		for (int i = 0; i < list.size(); i++) {
			SystemMsgBean bean = list.get(i);
			msgStore.insertSysMsg(bean);
			sysMsgNum++;
			// Only the last bean moves a cursor, and only for that bean's type, so each batch is
			// expected to be one type in ascending id order, as each request asks for one
			// msg_type.
			if (i == list.size() - 1) {
				if (bean.getMsgType() == 1) {
					msgCache.saveSysMsg1MinId(CiticApplication.getCurrentUser(), bean.getMsgId());
					type1Updated = true;
				} else if (bean.getMsgType() == 2) {
					msgCache.saveSysMsg2MinId(CiticApplication.getCurrentUser(), bean.getMsgId());
					type2Updated = true;
				} else if (bean.getMsgType() == 3) {
					msgCache.saveSysMsg3MinId(CiticApplication.getCurrentUser(), bean.getMsgId());
					type3Updated = true;
				} else if (bean.getMsgType() == 4) {
					msgCache.saveSysMsg4MinId(CiticApplication.getCurrentUser(), bean.getMsgId());
					type4Updated = true;
				}
			}
		}
		msgCache.saveSysMsgNum(CiticApplication.getCurrentUser(), sysMsgNum);

		// 离线规则
		int offLineRate = msgCache.getIntervalIndex(CiticApplication.getCurrentUser());
		boolean offLineState = msgCache.isMessageEnabled(CiticApplication.getCurrentUser());

		// Every handled batch counts, empty ones included, so a full round of four passes before
		// the first check.
		pollCount++;
        // Once past four batches with a positive count, the main screen gets 1312 on every call,
        // even when no notification follows.
        if(sysMsgNum > 0 && pollCount >= 4) {
            if(CiticApplication.mainHandler != null) {
                CiticApplication.mainHandler.sendEmptyMessage(1312);
            }
        	if (offLineState) {
	    		// With index 2 this is six times timeoutMillis, so a background app notifies only
	    		// after six base timeouts without activity.
	    		long offLine = CiticApplication.timeoutMillis * this.getIntervalMultiplier(offLineRate);
	    		// in the foreground only the base interval applies
	    		if (isAppForeground()) {
	    			offLine = CiticApplication.timeoutMillis;
	    		}
	    		// Notifies only when the last activity is older than the threshold; resetting the
	    		// time and pollCount makes the next notification wait for a new idle period and
	    		// another four batches.
	    		if (System.currentTimeMillis() - CiticApplication.lastActiveTime >= offLine) {
	    			sendNotification(1303, sysMsgNum);
	    			(new SoundPlayerThread(this)).playSound(R.raw.global);
					CiticApplication.lastActiveTime = System.currentTimeMillis();
					pollCount = 0;
				}
			}
		}
	}

	/**
	 * Compares the package of the top activity in the most recent task with this app's package; an
	 * empty package name counts as background.
	 */
	public boolean isAppForeground(){
	    boolean isForeground = false;
	    ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
	    List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
	    // Expects at least one running task; an empty list throws IndexOutOfBoundsException.
	    ActivityManager.RunningTaskInfo task = tasks.get(0);
	    ComponentName componentInfo = task.topActivity;
	    String packageName = componentInfo.getPackageName();
	    HttpLog.logError("isRunningForeground----",packageName+"-----"+getPackageName());
	    if(TextUtils.isEmpty(packageName)){
	        isForeground = false;
	    }else{
	       if(packageName.equals(getPackageName())){
	            isForeground = true;
	        }
	        
	    }
	    return isForeground;
	}
	
    public synchronized void handleUpdate(String result) {
    }
}
