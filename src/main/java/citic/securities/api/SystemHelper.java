/*
 * Groups app-wide helpers. Static lookups map a stored background id to a drawable and a display
 * name, and a static method builds the logout path. A lazily created singleton has instance
 * methods that parse JSON replies and manage a repeating system-message alarm. Every reply parser
 * catches all exceptions and returns a fallback (a fresh bean, an empty list, false or null)
 * instead of throwing. All parsers except parseAppVersion treat an integer "issuccessful" of 0 as
 * success. setAlarm and cancelAlarm build matching broadcast PendingIntents (same receiver, action
 * and request code), which lets cancelAlarm find the alarm that setAlarm registered.
 */
package citic.securities.api;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import citic.securities.activity.CiticApplication;
import citic.securities.activity.R;
import citic.securities.bean.ApkBean;
import citic.securities.bean.SystemMsgBean;
import citic.securities.bean.UserInfoBean;
import citic.securities.cache.UserPrefs;
import citic.securities.msg.AlarmReceiver;
import citic.securities.utils.HttpLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SystemHelper {
	private static SystemHelper instance;
	private int[] intervals = new int[] { 1, 4, 24, 10000 };
	/**
	 * Overwritten on each getCurrentBgDrawable call with the prefs for the context passed in.
	 */
	private static UserPrefs cache;
	/**
	 * Assigned only when getInstance first creates the singleton.
	 */
	private static CiticApplication app;

	/**
	 * Private, so instances come only from getInstance.
	 */
	private SystemHelper() {
	}

	/**
	 * A value of -1 and any unknown id give a drawable rather than null, but they give different
	 * ones. 1277 (海滩) is drawn with the bg_shatan image.
	 */
	public static Drawable getBgDrawable(int resId, Context context) {
		Drawable drawable = null;
		Resources resources = context.getResources();
		switch (resId) {
			// 未选择背景时为 -1
			case -1:
				drawable = resources.getDrawable(R.drawable.bg_dushi);
				break;
			case 1273:
				drawable = resources.getDrawable(R.drawable.bg_shamo);
				break;
			case 1274:
				drawable = resources.getDrawable(R.drawable.bg_wanxia);
				break;
			case 1275:
				drawable = resources.getDrawable(R.drawable.bg_shideng);
				break;
			case 1276:
				drawable = resources.getDrawable(R.drawable.bg_maitian);
				break;
			case 1277:
				drawable = resources.getDrawable(R.drawable.bg_shatan);
				break;
			case 1278:
				drawable = resources.getDrawable(R.drawable.bg_yejing);
				break;
			default:
				drawable = resources.getDrawable(R.drawable.bg);
				break;
		}
		return drawable;
	}

	public static SystemHelper getInstance() {
		// The first call creates the instance, and that same call is the only place app is
		// assigned.
		if (null == instance) {
			instance = new SystemHelper();
			app = CiticApplication.instance;
		}
		return instance;
	}

	public static String buildLogoutUrl(String sessionId, String cscValidate) {
		// Values go in unencoded; for example, ("S1","V2") gives
		// "/infoserver/mobilecsclogout?returntype=json&sessionid=S1&cscvalidate=V2".
		StringBuffer sb = new StringBuffer();
		sb.append("/infoserver/mobilecsclogout?")
				.append("returntype=json&")
				.append("sessionid=" + sessionId + "&")
				.append("cscvalidate=" + cscValidate);
		return sb.toString();
	}

	public static Drawable getCurrentBgDrawable(Context context) {
		// Refreshes the static cache with this context's prefs before reading "bg_id".
		// getBgDrawable then resolves the id, so an id it does not list falls to its default
		// image.
		cache = UserPrefs.getInstance(context);
		int preId = cache.getInt("bg_id");
		return getBgDrawable(preId, context);
	}

	public static String getBgName(int bgId, Context context) {
		String name = null;
		Resources resources = context.getResources();
		// Covers the same ids as getBgDrawable, but here -1 and unknown ids share one name, while
		// getBgDrawable gives them different images.
		switch (bgId) {
		// 未选择背景时为 -1
		case -1:
			name = resources.getString(R.string.bg_name_dushi);
			break;
		case 1273:
			name = resources.getString(R.string.bg_name_shamo);
			break;
		case 1274:
			name = resources.getString(R.string.bg_name_wanxia);
			break;
		case 1275:
			name = resources.getString(R.string.bg_name_shideng);
			break;
		case 1276:
			name = resources.getString(R.string.bg_name_maitian);
			break;
		case 1277:
			name = resources.getString(R.string.bg_name_haitan);
			break;
		case 1278:
			name = resources.getString(R.string.bg_name_yejing);
			break;
		default:
			name = resources.getString(R.string.bg_name_dushi);
			break;
		}
		return name;
	}

	//解析得到的APP版本信息
	public ApkBean parseAppVersion(String inMsg, Context context) {
		// The bean is created up front and returned in every case, so a failed parse yields an
		// ApkBean holding whatever fields were set before the failure. Only the first array entry
		// is read, and each field is optional. If "appsize" is not a number, parseInt throws after
		// the version is set, leaving a version but no size, URL or md5.
		ApkBean msg = new ApkBean();

		try {
			if (inMsg != null && !"".equals(inMsg)) {
				JSONObject reader = new JSONObject(inMsg);
				if (reader.has("appversioninfo")) {
					JSONArray jsonArray = reader.getJSONArray("appversioninfo");
					if (jsonArray != null && jsonArray.length() > 0) {
						JSONObject json = (JSONObject) jsonArray.get(0);
						if (json.has("appversion")) {
							msg.setAppVersion(json.getString("appversion"));
						}
						if (json.has("appsize")) {
							int appSize = Integer.parseInt(json
									.getString("appsize"));
							msg.setAppSize(appSize);
						}
						if (json.has("appurl")) {
							msg.setDownloadUrl(json.getString("appurl"));
						}
						if (json.has("appmd5")) {
							msg.setMd5(json.getString("appmd5"));
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return msg;
	}

	//设置定时请求系统消息的计划任务
	public void setAlarm(Context context) {
		// The action and request code 0 must match cancelAlarm's, because AlarmManager identifies
		// an alarm by an equal PendingIntent. Calling setAlarm again replaces the earlier alarm
		// rather than adding a second one.
		Intent intent = new Intent(context,
				AlarmReceiver.class);
		intent.setAction("citic.securities.msg.action");
		PendingIntent sender = PendingIntent.getBroadcast(
				context, 0, intent, 0);
		// Starting at the current elapsed time makes the first broadcast fire at once. Repeats
		// follow every CiticApplication.timeoutMillis and wake the device.
		long firstime = SystemClock.elapsedRealtime();
		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
				firstime, CiticApplication.timeoutMillis, sender);
	}

	//解析得到系统消息
	public ArrayList<SystemMsgBean> parseSystemMsg(String inMsg, Context context) {

		// The list is returned even on failure. It is empty for a non-zero code, a missing or
		// non-array msg_content, or bad JSON. If one entry throws part-way, it holds the messages
		// parsed so far.
		ArrayList<SystemMsgBean> systemMsgBeans = new ArrayList<SystemMsgBean>();
		try {
			if (inMsg != null && !"".equals(inMsg)) {
				JSONObject reader = new JSONObject(inMsg);
				int resultCode = reader.getInt("issuccessful");
				if (resultCode == 0) {
					if (reader.has("msg_content")
							&& reader.get("msg_content") instanceof JSONArray) {
						JSONArray jsonArray = reader
								.getJSONArray("msg_content");
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject = (JSONObject) jsonArray
									.get(i);

							SystemMsgBean bean = new SystemMsgBean();
							if (jsonObject.has("msg_id")) {
								bean.setMsgId(jsonObject.getInt("msg_id"));
							}
							if (jsonObject.has("msg_type")) {
								bean.setMsgType(jsonObject.getInt("msg_type"));
							}

							if (jsonObject.has("publish_time")) {
								bean.setPublishTime(jsonObject
										.getString("publish_time"));
							}
							if (jsonObject.has("title")) {
								bean.setMsgTitle(jsonObject.getString("title"));
							}
							// The "abstract" key fills the bean's content field.
							if (jsonObject.has("abstract")) {
								bean.setMsgContent(jsonObject
										.getString("abstract"));
							}

							systemMsgBeans.add(bean);
						}

					}
				} else {
					HttpLog.logError("parseGetSysMsg--------------------",
							resultCode+"");
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return systemMsgBeans;
	}

	//取消定时请求系统消息的计划任务
	public void cancelAlarm() {
		// Uses the application context rather than a caller-supplied one. The PendingIntent still
		// matches setAlarm's because the receiver class, action and request code are the same.
		Intent intent = new Intent(CiticApplication.appContext,
				AlarmReceiver.class);
		intent.setAction("citic.securities.msg.action");
		PendingIntent sender = PendingIntent.getBroadcast(
				CiticApplication.appContext, 0, intent, 0);
		AlarmManager alarmManager = (AlarmManager) CiticApplication.appContext
				.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(sender);
	}

	//解析得到个人信息
	public UserInfoBean parsePersonalInfo(String inMsg, Context context) {

		UserInfoBean msg = new UserInfoBean();

		try {
			if (inMsg != null && !"".equals(inMsg)) {
				JSONObject reader = new JSONObject(inMsg);
				int resultCode = reader.getInt("issuccessful");
				if (resultCode == 0) {

					if (reader.has("staffinfo")
							&& reader.get("staffinfo") instanceof JSONArray) {
						JSONArray jsonArray = reader.getJSONArray("staffinfo");
						if (jsonArray != null && jsonArray.length() > 0) {
							// All seven text fields and "sex" are required and trimmed.
							JSONObject jsonObject = jsonArray.getJSONObject(0);
							msg.setCertName(jsonObject.getString("cert_name").trim());
							msg.setCertNo(jsonObject.getString("cert_no").trim());
							msg.setCscPhone(jsonObject.getString("cscphone").trim());
							msg.seteMail(jsonObject.getString("email").trim());
							msg.setMobilePhone(jsonObject.getString("mobile_Phone").trim());
							msg.setStaffName(jsonObject.getString("staff_name").trim());
							msg.setStaffNo(jsonObject.getString("staff_no").trim());
							String sexString = jsonObject.getString("sex").trim();
							// Only an exact "M" after trimming gives 男; every other value,
							// including an empty one, gives 女.
							if ("M".equals(sexString)) {
								msg.setSex("男");
							}else{
								msg.setSex("女");
							}

						}

					}

				} else {
					HttpLog.logError("parseGetPersonalInfo--------------------",
							resultCode+"");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// A missing key throws part-way, so the partly filled bean is replaced by an empty one
			// and callers never receive a half-filled result.
			msg = new UserInfoBean();
		}

		return msg;
	}

	//解析登出
	public boolean parseLogout(String inMsg, Context context) {
		// True only for an integer "issuccessful" of 0; anything else, including unreadable input,
		// stays false.
		boolean res = false;
		try {
			if (inMsg != null && !"".equals(inMsg)) {
				JSONObject reader = new JSONObject(inMsg);
				int resultCode = reader.getInt("issuccessful");
				if (resultCode == 0) {
					res = true;

				} else {
					HttpLog.logError("parseLogout--------------------",
							resultCode+"");
				}


			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * 获取最新文件的md5码
	 */
	public String parseLastMd5(String inMsg, Context context){
		// Null unless the reply succeeds and carries "last_md5". A success reply without that key
		// throws, is caught, and also gives null.
		String last_md5 = null;
		try {
			if (inMsg != null && !"".equals(inMsg)) {
				JSONObject reader = new JSONObject(inMsg);
				int resultCode = reader.getInt("issuccessful");
				if (resultCode == 0) {
					last_md5 = reader.getString("last_md5");
				}
			}

		}catch (Exception e){
			e.printStackTrace();
		}
		return last_md5;
	}

	/**
	 * 获取新文件的fileid
	 */
	public String parseFileId(String inMsg, Context context){
		// Same pattern as parseLastMd5, reading "file_id": null on failure, on empty input or when
		// the key is missing.
		String file_id = null;
		try {
			if (inMsg != null && !"".equals(inMsg)) {
				JSONObject reader = new JSONObject(inMsg);
				int resultCode = reader.getInt("issuccessful");
				if (resultCode == 0) {
					file_id = reader.getString("file_id");
				}
			}

		}catch (Exception e){
			e.printStackTrace();
		}
		return file_id;
	}

}
