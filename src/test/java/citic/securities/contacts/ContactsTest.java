package citic.securities.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import citic.securities.activity.ContactsActivity;
import citic.securities.activity.ContactsSearchActivity;
import citic.securities.activity.IndexActivity;
import citic.securities.activity.R;
import citic.securities.cache.ContactDao;

/** Department and common contacts. */
public class ContactsTest extends AreaTest {

	@Test
	public void departmentContactsRefreshStarAndCall() throws Exception {
		IndexActivity home = loginAs(MANAGER, true);
		final ContactsActivity screen = openBlock(home, ContactsActivity.class);
		final TextView group = (TextView) screen.findViewById(R.id.tv_group);
		final ListView list = (ListView) screen.findViewById(R.id.lv_contents);
		// nothing cached yet: the cache is read and the list stays empty
		settle(screen);
		assertEquals(list.getHeaderViewsCount(), list.getAdapter().getCount());
		assertEquals("所在部门联系人(0)", group.getText().toString());

		// pull-to-refresh asks the server for the department and caches it
		pull(list);
		waitFor(() -> group.getText().toString().equals("财富管理部(3)"));
		final ContactDao cache = new ContactDao(screen);
		waitFor(() -> cache.getContacts("1001").size() == 3);
		assertEquals("王芳", ((TextView) row(list, 1).findViewById(R.id.tv_staff_name)).getText().toString());

		// starring a row makes it a common contact
		((CheckBox) row(list, 1).findViewById(R.id.check_contact)).performClick();
		assertEquals("A003", cache.getOftenContacts("1001").get(0).getStaff_no());
		click(screen, R.id.tv_c_bar);
		assertEquals("常用联系人(1)", group.getText().toString());
		assertEquals("王芳", ((TextView) row(list, 0).findViewById(R.id.tv_staff_name)).getText().toString());

		// tapping the number opens the call dialog; 呼叫 dials it
		row(list, 0).findViewById(R.id.tv_mobile).performClick();
		dial(screen, "13800000003");

		// unstarring on the common tab drops the row; the department tab keeps it unstarred
		((CheckBox) row(list, 0).findViewById(R.id.check_contact)).performClick();
		waitFor(() -> group.getText().toString().equals("常用联系人(0)"));
		assertTrue(cache.getOftenContacts("1001").isEmpty());
		click(screen, R.id.tv_b_bar);
		assertEquals("财富管理部(3)", group.getText().toString());
		assertEquals(false, ((CheckBox) row(list, 1).findViewById(R.id.check_contact)).isChecked());
	}

	@Test
	public void commonContactOfAnotherDepartmentOutlivesRefresh() throws Exception {
		IndexActivity home = loginAs(MANAGER, true);
		final ContactsActivity screen = openBlock(home, ContactsActivity.class);
		final TextView group = (TextView) screen.findViewById(R.id.tv_group);
		final ListView list = (ListView) screen.findViewById(R.id.lv_contents);
		settle(screen);
		// star 李四 of another department from the search screen
		button(screen.getWindow().getDecorView(), "搜索").performClick();
		ContactsSearchActivity search = next(screen, ContactsSearchActivity.class);
		search(search, "李四");
		final ListView found = (ListView) search.findViewById(R.id.lv_contents_serach);
		waitFor(() -> found.getAdapter().getCount() == 1);
		((CheckBox) row(found, 0).findViewById(R.id.check_contact)).performClick();
		button(search.getWindow().getDecorView(), "返回").performClick();
		shadowOf(screen).receiveResult(search.getIntent(), Activity.RESULT_CANCELED, null);

		// the department refresh keeps 李四 among the common contacts, not in the department
		pull(list);
		waitFor(() -> group.getText().toString().equals("财富管理部(3)"));
		final ContactDao cache = new ContactDao(screen);
		waitFor(() -> cache.getContacts("1001").size() == 4);
		click(screen, R.id.tv_c_bar);
		assertEquals("常用联系人(1)", group.getText().toString());
		assertEquals("李四", ((TextView) row(list, 0).findViewById(R.id.tv_staff_name)).getText().toString());
	}
}
