package citic.securities.contacts;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import citic.securities.activity.ContactsSearchActivity;
import citic.securities.activity.R;

/** Searching the company's contacts on the server. */
public class ContactsSearchTest extends AreaTest {

	private static String name(ListView list, int index) {
		return ((TextView) row(list, index).findViewById(R.id.tv_staff_name)).getText().toString();
	}

	@Test
	public void searchFindsStaffOfOtherDepartmentsAndCallsThem() throws Exception {
		final ContactsSearchActivity screen = openSearch(STAFF, false);
		final ListView list = (ListView) screen.findViewById(R.id.lv_contents_serach);
		search(screen, "财富");
		waitFor(() -> list.getAdapter().getCount() == 3);
		assertEquals("张三", name(list, 0));

		row(list, 1).findViewById(R.id.tv_mobile).performClick();
		dial(screen, "13800000003");
	}

	@Test
	public void emptyKeywordUnknownNameAndRefusedSearch() throws Exception {
		final ContactsSearchActivity screen = openSearch(MANAGER, true);
		final ListView list = (ListView) screen.findViewById(R.id.lv_contents_serach);
		final TextView empty = (TextView) screen.findViewById(R.id.search_empty_v);
		// an empty keyword is left out of the request: the server answers with one's own department
		search(screen, "");
		waitFor(() -> list.getAdapter().getCount() == 3);
		assertEquals("刘强", name(list, 2));

		// a name nobody has: no rows
		search(screen, "赵钱");
		waitFor(() -> list.getAdapter().getCount() == 0);
		assertEquals("", empty.getText().toString());

		// the server has forgotten the session: the request fails and the empty view says so
		search(screen, "李");
		waitFor(() -> list.getAdapter().getCount() == 1);
		server.sessions.clear();
		search(screen, "李");
		waitFor(() -> empty.getText().toString().equals("未搜索到相关信息"));
		assertEquals(0, list.getAdapter().getCount());
	}
}
