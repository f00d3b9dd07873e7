/*
 * Checks a contact's card: its fields, the call, SMS and e-mail actions, and starring a common
 * contact. The first test fills the department list by pull-to-refresh, opens 王芳 and follows each
 * action to the intent it starts. The second reaches 刘强 through search and checks that the card
 * hides the actions that have no number or address.
 */
package citic.securities.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import citic.securities.activity.ContactsActivity;
import citic.securities.activity.ContactsInfoActivity;
import citic.securities.activity.ContactsSearchActivity;
import citic.securities.activity.IndexActivity;
import citic.securities.activity.R;
import citic.securities.cache.ContactDao;

/** A contact's card: call, SMS, e-mail, common contact. */
public class ContactInfoTest extends AreaTest {

	@Test
	public void cardCallsTextsMailsAndStars() throws Exception {
		IndexActivity home = loginAs(MANAGER, true);
		final ContactsActivity contacts = openBlock(home, ContactsActivity.class);
		final ListView list = (ListView) contacts.findViewById(R.id.lv_contents);
		final TextView group = (TextView) contacts.findViewById(R.id.tv_group);
		// Nothing is cached at first, so the department list only fills after the pull-to-refresh
		// answer; the header count 3 marks its arrival.
		settle(contacts);
		pull(list);
		waitFor(() -> group.getText().toString().equals("财富管理部(3)"));
		tapRow(list, 1);
		ContactsInfoActivity card = next(contacts, ContactsInfoActivity.class);
		assertEquals("王芳", text(card, R.id.tv_name));
		assertEquals("工号：A003", text(card, R.id.tv_num));
		assertEquals("手机：13800000003", text(card, R.id.tv_mobile));
		assertEquals("电话：010-80000003", text(card, R.id.tv_office_tel));
		assertEquals("部门：财富管理部", text(card, R.id.tv_department_name));
		assertEquals("上级部门：北京分公司", text(card, R.id.tv_parent_department_name));

		// the phone icon calls the office number
		click(card, R.id.image_call);
		// The office-phone icon dials the office number, not the mobile.
		dial(card, "010-80000003");

		// the mobile icon offers a call or an SMS to the mobile number
		click(card, R.id.image_mass);
		Dialog mass = ShadowDialog.getLatestDialog();
		button(mass.getWindow().getDecorView(), "拨打电话").performClick();
		Intent call = shadowOf(card).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13800000003", call.getDataString());
		// Choosing call also dismisses the dialog, so a second click on the icon is needed to
		// reach the SMS choice.
		assertTrue(!mass.isShowing());
		click(card, R.id.image_mass);
		button(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "发送短信").performClick();
		Intent sms = shadowOf(card).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:13800000003", sms.getDataString());

		// the mail icon hands the address to a mail app of the user's choice
		click(card, R.id.image_email);
		Intent chooser = shadowOf(card).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The mail intent is wrapped inside the chooser as its EXTRA_INTENT, and the address
		// travels as a one-entry array.
		Intent mail = (Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("wangfang@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

		// starring on the card makes a common contact; back on the list the row shows it
		((CheckBox) card.findViewById(R.id.check_addcontact)).performClick();
		// The star is written at once, so it is read back without waiting, under the manager's
		// staff id 1001.
		assertEquals("A003", new ContactDao(card).getOftenContacts("1001").get(0).getStaff_no());
		button(card.getWindow().getDecorView(), "返回").performClick();
		assertTrue(card.isFinishing());
		// The card's result is delivered by hand; on return the list row shows the star set on the
		// card.
		shadowOf(contacts).receiveResult(card.getIntent(), Activity.RESULT_CANCELED, null);
		assertTrue(((CheckBox) row(list, 1).findViewById(R.id.check_contact)).isChecked());
	}

	@Test
	public void cardWithoutMobileOrMailHidesThoseIcons() throws Exception {
		ContactsSearchActivity search = openSearch(STAFF, false);
		search(search, "刘强");
		final ListView list = (ListView) search.findViewById(R.id.lv_contents_serach);
		waitFor(() -> list.getAdapter().getCount() == 1);
		tapRow(list, 0);
		ContactsInfoActivity card = next(search, ContactsInfoActivity.class);
		assertEquals(View.VISIBLE, card.findViewById(R.id.image_call).getVisibility());
		assertEquals(View.GONE, card.findViewById(R.id.image_mass).getVisibility());
		assertEquals(View.GONE, card.findViewById(R.id.image_email).getVisibility());
		// With no mobile number the label keeps its prefix with an empty value, while the SMS and
		// mail icons are hidden.
		assertEquals("手机：", text(card, R.id.tv_mobile));
	}
}
