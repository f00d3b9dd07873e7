package citic.securities.settings;

import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.widget.Button;

import org.robolectric.android.controller.ActivityController;

import citic.securities.AppTest;
import citic.securities.activity.IndexActivity;
import citic.securities.activity.R;
import citic.securities.activity.SetActivity;

/** Shared steps of the settings tests. */
abstract class SettingsBase extends AppTest {

	/** loginAs(), keeping home's controller so that the test can bring home back to the front. */
	@SuppressWarnings("unchecked")
	static ActivityController<IndexActivity> homeAs(String[] user, boolean crm) throws Exception {
		return (ActivityController<IndexActivity>) controllerOf(loginAs(user, crm));
	}

	/** Home's setting button, logged in as the given user. */
	@SuppressWarnings("unchecked")
	static ActivityController<SetActivity> openSettings(IndexActivity home) {
		click(home, R.id.iv_setting);
		return (ActivityController<SetActivity>) controllerOf(next(home, SetActivity.class));
	}

	/** The button with this text in a dialog built in code. */
	static Button button(Dialog dialog, String text) {
		Button b = button(dialog.getWindow().getDecorView(), text);
		assertNotNull("no button " + text, b);
		return b;
	}
}
