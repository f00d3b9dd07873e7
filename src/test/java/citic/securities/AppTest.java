package citic.securities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import java.net.ServerSocket;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import citic.securities.activity.CiticApplication;
import citic.securities.activity.GuidePageActivity;
import citic.securities.activity.IndexActivity;
import citic.securities.activity.LoginActivity;
import citic.securities.activity.R;
import citic.securities.activity.SlpashActivity;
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
}
