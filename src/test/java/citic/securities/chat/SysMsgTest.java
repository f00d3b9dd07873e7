/*
 * Tests the system message path: what home sets up at login, the alarm-driven message service and
 * its notification, the boot receiver and the message list screen. tick stands for one alarm
 * period: firing the scheduled alarm lets the receiver start the message service, which the test
 * then runs. foreground must run before a tick that should notify, and homeWithTwoMessages
 * combines login, foreground and one tick. Both users tested receive two system messages from the
 * server, so the badge reads 2 after the first tick.
 */
package citic.securities.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

import citic.securities.activity.CiticApplication;
import citic.securities.activity.IndexActivity;
import citic.securities.activity.R;
import citic.securities.activity.SysMsgActivity;
import citic.securities.msg.AlarmReceiver;
import citic.securities.msg.CiticMsgService;
import citic.securities.msg.ReceiveMsgService;

/** Home's start-up duties, the system message service, boot, the message list. */
public class SysMsgTest extends ChatAppTest {

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	static AlarmManager alarms() {
		return (AlarmManager) app().getSystemService(Application.ALARM_SERVICE);
	}

	static String badge(IndexActivity home) {
		TextView num = (TextView) home.findViewById(R.id.tv_sys_msg_num);
		// An empty string means the badge is hidden, whatever text it holds.
		return num.getVisibility() == View.VISIBLE ? num.getText().toString() : "";
	}

	/** One alarm tick: the receiver starts the service, which the test runs as the system would. */
	static void tick() {
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms()).peekNextScheduledAlarm();
		shadowOf(alarms()).fireAlarm(alarm);
		// Idling the main looper lets the receiver handle the broadcast before the service it
		// started is run.
		shadowOf(Looper.getMainLooper()).idle();
		runService(CiticMsgService.class);
	}

	/** The app is in front (the service asks the task list before notifying). */
	static void foreground() {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(app(), IndexActivity.class);
		shadowOf((ActivityManager) app().getSystemService(Application.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
	}

	/** Home of the user after one alarm tick, its badge showing the two messages. */
	static IndexActivity homeWithTwoMessages(String[] user, boolean crm) throws Exception {
		IndexActivity home = loginAs(user, crm);
		foreground();
		tick();
		// The badge shows only after the service has stored the messages, so wait for 2.
		waitFor(() -> "2".equals(badge(home)));
		return home;
	}

	@Test
	public void homeStartsPollingAndArmsTheAlarm() throws Exception {
		loginAs(MANAGER, true);
		assertNotNull(CiticApplication.instance.msgManager);
		Intent service = shadowOf(app()).peekNextStartedService();
		assertEquals(ReceiveMsgService.class.getName(), service.getComponent().getClassName());
		// Home starts the chat poller with instanceType 1; the customer list uses 2.
		assertEquals(1, service.getIntExtra("instanceType", 0));
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms()).peekNextScheduledAlarm();
		// The alarm wakes the device on elapsed time, repeats at the application's timeoutMillis
		// and fires a broadcast to AlarmReceiver with this action; exactly one may be scheduled.
		assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.getType());
		assertEquals(CiticApplication.timeoutMillis, alarm.getIntervalMs());
		Intent fired = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(AlarmReceiver.class.getName(), fired.getComponent().getClassName());
		assertEquals("citic.securities.msg.action", fired.getAction());
		assertEquals(1, shadowOf(alarms()).getScheduledAlarms().size());
	}

	@Test
	public void offlineHomeHasNoAlarmAndAsksToLogIn() throws Exception {
		// offline() gives a home without a session: no message manager, no alarm, and system
		// messages ask for login instead of opening the list.
		IndexActivity home = offline();
		assertNull(CiticApplication.instance.msgManager);
		assertNull(shadowOf(alarms()).peekNextScheduledAlarm());
		click(home, R.id.rl_sys_msg);
		assertNull(shadowOf(home).peekNextStartedActivity());
		assertEquals("登录后才能进行操作！\n现在需要登录吗？",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void alarmTickStoresMessagesAndNotifies() throws Exception {
		IndexActivity home = homeWithTwoMessages(MANAGER, true);
		NotificationManager nm = (NotificationManager) app().getSystemService(Application.NOTIFICATION_SERVICE);
		Notification n = shadowOf(nm).getNotification(1303);
		// With the app in front, the tick posts this notification counting both new messages, and
		// tapping it opens the message list.
		assertEquals("[系统消息]有2条新消息", shadowOf(n).getContentText().toString());
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(SysMsgActivity.class.getName(), open.getComponent().getClassName());
		advance(10000);
		// Ten seconds later the notification has been taken down.
		assertNull(shadowOf(nm).getNotification(1303));

		// the next tick asks above the stored ids: only a new message counts
		server.seed.getJSONObject("chat").getJSONArray("sysMessages").put(new org.json.JSONObject()
				.put("msg_id", 9).put("msg_type", 4).put("publish_time", "1704340800000").put("title", "行情提示")
				.put("abstract", "大盘波动").put("staffid", ""));
		tick();
		// The two stored messages are not counted again, so one more makes the badge 3.
		waitFor(() -> "3".equals(badge(home)));
	}

	@Test
	public void ordinaryStaffGetsTheirOwnMessages() throws Exception {
		IndexActivity home = homeWithTwoMessages(STAFF, false);
		click(home, R.id.rl_sys_msg);
		SysMsgActivity list = next(home, SysMsgActivity.class);
		ListView rows = (ListView) list.findViewById(R.id.folder_lv);
		assertEquals(2, rows.getAdapter().getCount());
		java.util.Set<String> titles = new java.util.HashSet<String>();
		for (int i = 0; i < 2; i++) {
			titles.add(((TextView) rows.getAdapter().getView(i, null, rows).findViewById(R.id.title_tv)).getText().toString());
		}
		// Compared as a set, so the order of the rows does not matter.
		assertEquals(new java.util.HashSet<String>(java.util.Arrays.asList("系统通知", "培训通知")), titles);
	}

	@Test
	public void listResetsTheBadgeAndDeletesTickedMessages() throws Exception {
		IndexActivity home = homeWithTwoMessages(MANAGER, true);
		click(home, R.id.rl_sys_msg);
		SysMsgActivity list = next(home, SysMsgActivity.class);
		ListView rows = (ListView) list.findViewById(R.id.folder_lv);
		assertEquals(2, rows.getAdapter().getCount());
		// Opening the list resets the stored count for the current user to zero.
		assertEquals(0, CiticApplication.userPrefs.getSysMsgNum(CiticApplication.getCurrentUser()));

		// deleting with nothing ticked leaves both
		click(list, R.id.btn_edit);
		click(list, R.id.btn_delete);
		assertEquals(2, ((ListView) list.findViewById(R.id.folder_lv)).getAdapter().getCount());

		click(list, R.id.btn_edit);
		// Idle so the list lays out its children; getChildAt only finds laid-out rows.
		shadowOf(Looper.getMainLooper()).idle();
		// Tick only the first row and remember the second row's title to check which one survives.
		String kept = ((TextView) rows.getChildAt(1).findViewById(R.id.title_tv)).getText().toString();
		rows.getChildAt(0).findViewById(R.id.check_iv).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		click(list, R.id.btn_delete);
		assertEquals(1, rows.getAdapter().getCount());
		TextView title = (TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.title_tv);
		assertEquals(kept, title.getText().toString());

		click(list, R.id.btn_back);
		assertTrue(list.isFinishing());
		controllerOf(home).pause().resume();
		// After a pause and resume home shows no badge, the stored count being zero.
		assertEquals("", badge(home));
	}

	@Test
	public void bootReArmsAndLogoutStopsTheAlarm() throws Exception {
		IndexActivity home = loginAs(MANAGER, true);
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms()).peekNextScheduledAlarm();
		// Cancel the login's alarm so only the boot receiver can set it again.
		alarms().cancel(alarm.operation);
		assertNull(shadowOf(alarms()).peekNextScheduledAlarm());
		app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		// The boot broadcast schedules the alarm again with the same interval.
		assertEquals(CiticApplication.timeoutMillis, shadowOf(alarms()).peekNextScheduledAlarm().getIntervalMs());

		// logged out, the next tick finds no session and cancels the alarm
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// This tick fires the alarm set at boot.
		tick();
		assertNull(shadowOf(alarms()).peekNextScheduledAlarm());
	}
}
