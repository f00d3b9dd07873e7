package citic.securities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import citic.securities.activity.CiticApplication;
import citic.securities.activity.CustomerListActivity;
import citic.securities.activity.GuidePageActivity;
import citic.securities.activity.IndexActivity;
import citic.securities.activity.LoginActivity;
import citic.securities.activity.R;
import citic.securities.activity.SlpashActivity;
import citic.securities.adapter.FunctionBlockAdapter;
import citic.securities.bean.IntentConsumerBean;
import citic.securities.bean.StockConsumerBean;
import citic.securities.download.DownloadManager;
import citic.securities.utils.SessionUtils;
import citic.stub.StubServer;

/** Runs the app from its launcher in Robolectric against the stand-in server in stubs/server. */
@RunWith(AppTest.Runner.class)
public abstract class AppTest {

	/**
	 * android-all holds a few classes of the platform's old org.apache.http client (among them an
	 * SSLSocketFactory without the (SSLContext, verifier) constructor MultipartPostTask calls). The
	 * app's build brings httpclient 4.5 for that package, so the whole package comes from the class
	 * path instead of android-all.
	 */
	public static class Runner extends RobolectricTestRunner {
		public Runner(Class<?> testClass) throws InitializationError {
			super(testClass);
		}

		@Override
		protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
			return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
					.doNotAcquirePackage("org.apache.http.").build();
		}
	}

	/** A CRM manager: account, password, CRM password (stubs/server/seed.json). */
	protected static final String[] MANAGER = { "zhangsan", "123456", "888888" };
	/** Ordinary staff. */
	protected static final String[] STAFF = { "lisi", "654321", "" };

	protected static StubServer server;
	private static final Map<Activity, ActivityController<?>> controllers = new WeakHashMap<Activity, ActivityController<?>>();

	@BeforeClass
	public static void startServer() throws Exception {
		if (server == null) {
			for (int tries = 0; server == null; tries++) {
				int port;
				ServerSocket probe = new ServerSocket(0);
				port = probe.getLocalPort();
				probe.close();
				try {
					server = new StubServer(port, port + 1).start();
				} catch (Exception e) {
					if (tries > 20) {
						throw e;
					}
				}
			}
		}
		// the setting is read when the application starts, after this
		System.setProperty(CiticApplication.SERVER_SETTING, server.setting());
	}

	@Before
	public void resetServer() {
		server.reset();
	}

	/**
	 * A new process: each test has a new Application, while the app's static customer lists, counts,
	 * message hubs and CourseManager keep what the last test left, DownloadManager keeps the first
	 * Application and the classroom cache is one database for the whole run.
	 */
	@Before
	public void freshProcess() throws Exception {
		CiticApplication.stockConsumers = new ArrayList<StockConsumerBean>();
		CiticApplication.intentConsumers = new ArrayList<IntentConsumerBean>();
		CiticApplication.onlineUsers = new ArrayList<String>();
		SessionUtils.resetCustomerState();
		CiticApplication.currentIntentConsumer = null;
		CiticApplication.selectedIntentConsumer = null;
		CustomerListActivity.loadState = 0;
		CiticApplication.lastActiveTime = 0;
		for (String[] f : new String[][] { { "msg.ChatMsgHub", "instance" }, { "msg.MsgHub", "instance" },
				{ "msg.MsgHub", "observable" }, { "api.CourseManager", "instance" } }) {
			Field field = Class.forName("citic.securities." + f[0]).getDeclaredField(f[1]);
			field.setAccessible(true);
			field.set(null, null);
		}
		CiticApplication app = CiticApplication.instance;
		Field owner = DownloadManager.class.getDeclaredField("app");
		owner.setAccessible(true);
		owner.set(app.downloadManager, app);
		app.downloadManager.downloadList.clear();
		app.cacheManager.clearDocs();
	}

	/** Runs the main looper until the condition holds, while the app's threads talk to the server. */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting");
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets delayed work on the main looper run. */
	protected static void advance(long millis) {
		ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
	}

	/** The activity `from` started last, brought up by Robolectric the way the system would. */
	protected static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity started from " + from.getClass().getSimpleName(), intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return launch(type, intent);
	}

	protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		controller.windowFocusChanged(true);
		controllers.put(controller.get(), controller);
		return controller.get();
	}

	/** The lifecycle of an activity brought up by launch or next (pause, resume, userLeaving ...). */
	protected static ActivityController<?> controllerOf(Activity activity) {
		return controllers.get(activity);
	}

	/** The launcher, 2 s of splash, then the login screen. */
	protected static LoginActivity start() {
		SlpashActivity splash = launch(SlpashActivity.class, null);
		advance(2000);
		return next(splash, LoginActivity.class);
	}

	protected static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	protected static void click(Activity a, int id) {
		View v = a.findViewById(id);
		assertNotNull(v);
		v.performClick();
	}

	/** Logs in from the login screen; waits for the screen it leaves for. */
	protected static void submitLogin(final LoginActivity login, String[] user, boolean crm) throws Exception {
		ShadowToast.reset();
		type(login, R.id.et_account, user[0]);
		type(login, R.id.et_password, user[1]);
		if (crm) {
			click(login, R.id.ll_is_manager);
			type(login, R.id.et_crm_pwd, user[2]);
		}
		click(login, R.id.btn_login_online);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return login.isFinishing() || ShadowToast.getLatestToast() != null;
			}
		});
	}

	/** From the launcher to home, logged in as the given user (a first login passes the guide). */
	protected static IndexActivity loginAs(String[] user, boolean crm) throws Exception {
		LoginActivity login = start();
		submitLogin(login, user, crm);
		Intent intent = shadowOf(login).peekNextStartedActivity();
		if (intent != null && intent.getComponent().getClassName().equals(GuidePageActivity.class.getName())) {
			GuidePageActivity guide = next(login, GuidePageActivity.class);
			guide.startbutton(null);
			return next(guide, IndexActivity.class);
		}
		return next(login, IndexActivity.class);
	}

	/** From the launcher to home without logging in. */
	protected static IndexActivity offline() {
		LoginActivity login = start();
		click(login, R.id.btn_login_offline);
		return next(login, IndexActivity.class);
	}

	/** Waits until the screen has let go of its loading dialog (262), i.e. its request was answered. */
	protected static void settle(Activity a) throws Exception {
		waitFor(() -> shadowOf(a).getDialogById(262) == null);
	}

	/** Taps the home block that launches the named screen. */
	protected static void tapBlock(IndexActivity home, String activityName) {
		GridView grid = (GridView) home.findViewById(R.id.gv_main);
		FunctionBlockAdapter blocks = (FunctionBlockAdapter) grid.getAdapter();
		for (int i = 0; i < blocks.getCount(); i++) {
			if (blocks.getBlock(i).getActivityName().equals(activityName)) {
				grid.performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError("no block " + activityName);
	}

	/** Taps the home block for the given screen and returns that screen. */
	protected static <T extends Activity> T openBlock(IndexActivity home, Class<T> type) {
		tapBlock(home, type.getName());
		return next(home, type);
	}

	protected static String text(Activity a, int id) {
		TextView v = (TextView) a.findViewById(id);
		assertNotNull(v);
		return v.getText().toString();
	}

	protected static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** The drawable resource an image view or image button shows, 0 for none. */
	protected static int imageOf(View v) {
		return ((ImageView) v).getDrawable() == null ? 0 : shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
	}

	/** The first view under v (v included) that the test accepts, or null. */
	protected static View find(View v, Predicate<View> test) {
		if (test.test(v)) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), test);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The first view of the type under v, or null. */
	protected static <T extends View> T find(View v, Class<T> type) {
		return type.cast(find(v, type::isInstance));
	}

	/** The view under v that shows the text, or null. */
	protected static View withText(View v, String label) {
		return find(v, x -> x instanceof TextView && label.equals(((TextView) x).getText().toString()));
	}

	/** Clicks the view under root that shows the text (the layouts' android:onClick buttons have no id). */
	protected static void clickText(View root, String label) {
		View v = withText(root, label);
		assertTrue("no view shows " + label, v != null);
		v.performClick();
	}

	/** The button with this text inside root. */
	protected static Button button(View root, String text) {
		return (Button) find(root, x -> x instanceof Button && ((Button) x).getText().toString().equals(text));
	}

	/** Hands the result an activity finished with to the one that started it. */
	protected static void returnResult(Activity from, Activity to) {
		shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	/** Waits until the app shows a toast. */
	protected static void waitForToast() throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.getLatestToast() != null;
			}
		});
	}

	/** Presses 呼叫 on the latest call dialog: `from` hands the number to the phone. */
	protected static void dial(Activity from, String number) {
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(number, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent call = shadowOf(from).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:" + number, call.getDataString());
	}

	/** A finger pulls the list down from its top and lets go. */
	protected static void pull(ListView list) {
		long t = SystemClock.uptimeMillis();
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		float[] ys = { 10, 60, 2000, 2000 };
		for (int i = 0; i < actions.length; i++) {
			MotionEvent e = MotionEvent.obtain(t, t + i * 50, actions[i], 100, ys[i], 0);
			list.onTouchEvent(e);
			e.recycle();
		}
	}

	/** The on-screen row of list item `index` (after the header views). */
	protected static View row(ListView list, int index) {
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 4000);
		return list.getChildAt(index + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
	}

	/** Taps list item `index` as a finger on its row would. */
	protected static void tapRow(ListView list, int index) {
		int position = index + list.getHeaderViewsCount();
		list.performItemClick(row(list, index), position, list.getItemIdAtPosition(position));
	}
}
