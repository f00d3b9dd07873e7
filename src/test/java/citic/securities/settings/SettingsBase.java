package citic.securities.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import citic.securities.AppTest;
import citic.securities.activity.GuidePageActivity;
import citic.securities.activity.IndexActivity;
import citic.securities.activity.LoginActivity;
import citic.securities.activity.R;
import citic.securities.activity.SetActivity;

/** Shared steps of the settings tests. */
abstract class SettingsBase extends AppTest {

	/** Like next(), but keeps the controller so the test can pause and resume the screen. */
	static <T extends Activity> ActivityController<T> nextController(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity started from " + from.getClass().getSimpleName(), intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		controller.windowFocusChanged(true);
		return controller;
	}

	/** loginAs(), keeping home's controller so that the test can bring home back to the front. */
	static ActivityController<IndexActivity> homeAs(String[] user, boolean crm) throws Exception {
		LoginActivity login = start();
		submitLogin(login, user, crm);
		Intent intent = shadowOf(login).peekNextStartedActivity();
		if (intent.getComponent().getClassName().equals(GuidePageActivity.class.getName())) {
			GuidePageActivity guide = next(login, GuidePageActivity.class);
			guide.startbutton(null);
			return nextController(guide, IndexActivity.class);
		}
		return nextController(login, IndexActivity.class);
	}

	/** Home's setting button, logged in as the given user. */
	static ActivityController<SetActivity> openSettings(IndexActivity home) {
		click(home, R.id.iv_setting);
		return nextController(home, SetActivity.class);
	}

	/** The button with this text in a dialog built in code. */
	static Button button(Dialog dialog, String text) {
		Button b = find(dialog.getWindow().getDecorView(), text);
		assertNotNull("no button " + text, b);
		return b;
	}

	private static Button find(View v, String text) {
		if (v instanceof Button && text.equals(((Button) v).getText().toString())) {
			return (Button) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				Button b = find(((ViewGroup) v).getChildAt(i), text);
				if (b != null) {
					return b;
				}
			}
		}
		return null;
	}
}
