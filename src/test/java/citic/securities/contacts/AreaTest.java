package citic.securities.contacts;

import org.junit.Before;

import citic.securities.AppTest;
import citic.securities.activity.CiticApplication;
import citic.securities.activity.ContactsActivity;
import citic.securities.activity.ContactsSearchActivity;
import citic.securities.activity.IndexActivity;
import citic.securities.activity.R;
import citic.securities.view.EditCancel;

/** Base of the contacts and outlets tests. */
abstract class AreaTest extends AppTest {

	/** The branch cities are static in the app: every test starts without them. */
	@Before
	public void forgetCities() {
		CiticApplication.branchCities = null;
	}

	/** Home of the user, the Contacts block, its search button. */
	static ContactsSearchActivity openSearch(String[] user, boolean crm) throws Exception {
		IndexActivity home = loginAs(user, crm);
		ContactsActivity contacts = openBlock(home, ContactsActivity.class);
		button(contacts.getWindow().getDecorView(), "搜索").performClick();
		return next(contacts, ContactsSearchActivity.class);
	}

	static void search(ContactsSearchActivity screen, String key) {
		((EditCancel) screen.findViewById(R.id.et_search)).setText(key);
		click(screen, R.id.bt_serach);
	}
}
