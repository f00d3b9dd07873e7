/*
 * Keeps unread message counts in a SharedPreferences file named "unread_" plus the staff id, one
 * int per sender id. getValue copies the current staff member's file into a map, and setValue
 * replaces the file with a map. execute empties the file of any given staff id, and onResult drops
 * one sender's count.
 */
package citic.securities.cache;

import android.content.Context;
import android.content.SharedPreferences;

import citic.securities.activity.CiticApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * 未读消息数：每个员工一个文件，键为发送者 id，值为未读条数
 */
public class UnreadMsgCache implements Callback {

	private Context context;
	private String staffId;

	public UnreadMsgCache(Context context) {
		this.context = context;
		// The staff id is read once here. A later change of current user is not seen by this
		// instance.
		this.staffId = CiticApplication.getCurrentUser().getStaffid();
	}

	private SharedPreferences getPrefs(String staffId) {
		return context.getSharedPreferences("unread_" + staffId, Context.MODE_PRIVATE);
	}

	/** 当前员工的未读数，可直接修改后经 setValue 写回 */
	@Override
	public Object getValue() {
		Map<String, Integer> counts = new HashMap<String, Integer>();
		for (Map.Entry<String, ?> entry : getPrefs(staffId).getAll().entrySet()) {
			// Each stored value is cast to Integer. setValue writes only ints, so the cast holds
			// for entries written there.
			counts.put(entry.getKey(), (Integer) entry.getValue());
		}
		return counts;
	}

	@Override
	public void setValue(Object value) {
		// The file is cleared first, so senders missing from the new map lose their counts and are
		// not kept from before.
		SharedPreferences.Editor editor = getPrefs(staffId).edit().clear();
		for (Map.Entry<String, Integer> entry : ((Map<String, Integer>) value).entrySet()) {
			editor.putInt(entry.getKey(), entry.getValue());
		}
		editor.commit();
	}

	/** params[0] 为员工 id：清空该员工的全部未读数 */
	@Override
	public void execute(Object... params) {
		getPrefs((String) params[0]).edit().clear().commit();
	}

	/** result 为发送者 id：该发送者的消息已读 */
	@Override
	public void onResult(Object result) {
		getPrefs(staffId).edit().remove((String) result).commit();
	}
}
