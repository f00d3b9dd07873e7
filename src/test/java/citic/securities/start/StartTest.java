package citic.securities.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import citic.securities.AppTest;
import citic.securities.activity.CiticApplication;
import citic.securities.activity.IndexActivity;
import citic.securities.activity.LoginActivity;
import citic.securities.activity.SlpashActivity;

public class StartTest extends AppTest {

	@Test
	public void launcherOpensLoginAfterTwoSeconds() {
		SlpashActivity splash = launch(SlpashActivity.class, null);
		advance(1900);
		assertEquals(null, shadowOf(splash).peekNextStartedActivity());
		advance(200);
		next(splash, LoginActivity.class);
		assertTrue(splash.isFinishing());
	}

	@Test
	public void managerLogsInAndReachesHome() throws Exception {
		IndexActivity home = loginAs(MANAGER, true);
		assertEquals(1, CiticApplication.getCurrentUser().getIscrmuser());
		assertEquals("1001", CiticApplication.getCurrentUser().getStaffid());
		assertTrue(CiticApplication.hasCachedLogin());
	}

	@Test
	public void wrongPasswordShowsLoginFailed() throws Exception {
		LoginActivity login = start();
		submitLogin(login, new String[] { "zhangsan", "wrong", "" }, false);
		assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
	}
}
