/*
 * Opens customer cards from the customer list, by tapping a row's picture or the row itself, and
 * follows each card to its profile screen: stock customer, institutional intent customer or common
 * intent customer. Profile screens fill in asynchronously, so each test waits until a field filled
 * late is non-empty before reading any of them. The delete tests confirm the dialog and then check
 * the server seed and the list; the institution test stops the tab controller before the card
 * opens and restarts it afterwards so the intent lists are asked for again. Removing the session
 * entry from the server shows that a refused delete leaves the profile open.
 */
package citic.securities.customers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import citic.securities.activity.ChatMessageActivity;
import citic.securities.activity.CicDetailActivity;
import citic.securities.activity.CustomerDetailActivity;
import citic.securities.activity.CustomerListActivity;
import citic.securities.activity.CustomerShareProduct;
import citic.securities.activity.IicDetailActivity;
import citic.securities.activity.LiaotianInfoActivity;
import citic.securities.activity.OutletsMapActivity;
import citic.securities.activity.R;

/** The customer cards, the common intent customer's included: the info card, the profiles, the delete. */
public class CustomerDetailTest extends CustomerAppTest {

	/** The list row at position (header counted), tapped on its picture: the customer's card. */
	static ChatMessageActivity card(CustomerListActivity list, int position) {
		// Rows are built first; positions count the header, so 1 is the first customer.
		ListView lv = listView(list);
		// Tapping the picture, not the row, opens the card.
		lv.getChildAt(position).findViewById(R.id.cm_picture_iv).performClick();
		return next(list, ChatMessageActivity.class);
	}

	@Test
	public void stockCustomerCardOffersProfileChatAndRecommend() throws Exception {
		CustomerListActivity list = list(openCustomers());
		// Row 1 is 王五, fund account 880001.
		ChatMessageActivity card = card(list, 1);
		assertEquals("王五", text(card, R.id.chat_msg_tv_name));
		assertEquals("资金账号880001", text(card, R.id.chat_msg_tv_remark));
		// Stock customers get the chat-record row.
		assertEquals(View.VISIBLE, card.findViewById(R.id.cm_ll_viewbdltjl).getVisibility());

		click(card, R.id.cm_ll_viewbdltjl);
		Intent chat = shadowOf(card).getNextStartedActivity();
		assertEquals(LiaotianInfoActivity.class.getName(), chat.getComponent().getClassName());
		// The chat sender id is f followed by the fund account.
		assertEquals("f880001", chat.getStringExtra("from_id"));
		click(card, R.id.cm_ll_tjcp);
		Intent share = shadowOf(card).getNextStartedActivity();
		assertEquals(CustomerShareProduct.class.getName(), share.getComponent().getClassName());
		// The share screen gets flag true and the customer's fund account.
		assertTrue(share.getBooleanExtra("flag", false));
		assertEquals("880001", share.getStringExtra("fundid"));
		click(card, R.id.cm_ll_viewziliao);
		assertNotNull(next(card, CustomerDetailActivity.class));
	}

	@Test
	public void intentCustomerCardShowsProvinceAndNumber() throws Exception {
		CustomerListActivity list = list(openCustomers());
		// Switches to intent customers; row 2 is the institution.
		click(list, R.id.tv_y_bar);
		ListView lv = listView(list);
		lv.performItemClick(lv.getChildAt(2), 2, 2);
		ChatMessageActivity card = next(list, ChatMessageActivity.class);
		assertEquals("远景科技有限公司", text(card, R.id.chat_msg_tv_name));
		assertEquals("上海市", text(card, R.id.ci_tv_province));
		assertEquals("机构代码", text(card, R.id.ci_tv_id1));
		assertEquals("5001", text(card, R.id.ci_tv_id2));
		// Intent customers have no chat-record row.
		assertEquals(View.GONE, card.findViewById(R.id.cm_ll_viewbdltjl).getVisibility());
	}

	@Test
	public void stockProfileLoadsAndCallsOrMails() throws Exception {
		CustomerListActivity list = list(openCustomers());
		// Row 2 is 赵六.
		ChatMessageActivity card = card(list, 2);
		click(card, R.id.cm_ll_viewziliao);
		final CustomerDetailActivity detail = next(card, CustomerDetailActivity.class);
		// Waits until both phone and branch have been filled before reading any field.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text(detail, R.id.user_phone).length() > 0 && text(detail, R.id.user_department).length() > 0;
			}
		});
		assertEquals("赵六", text(detail, R.id.user_name));
		assertEquals("13900000002", text(detail, R.id.user_phone));
		assertEquals("zhaoliu@example.com", text(detail, R.id.user_mail));
		assertEquals("北京朝阳门营业部", text(detail, R.id.user_department));
		// 赵六's profile shows a rating of zero.
		assertEquals(0f, ((RatingBar) detail.findViewById(R.id.detail_rb_levelbar)).getRating(), 0.01f);

		click(detail, R.id.stock_detail_iv_phone);
		dial(detail, "13900000002");

		click(detail, R.id.stock_detail_iv_email);
		// The mail button wraps an ACTION_SEND intent in a chooser, which carries the address
		// list.
		Intent chooser = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("zhaoliu@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
	}

	@Test
	public void stockProfileLoadsWithoutASex() throws Exception {
		// A blank sex on the first stock customer must not stop the profile from loading.
		server.list("stockCustomers").getJSONObject(0).put("sex", "");
		ChatMessageActivity card = card(list(openCustomers()), 1);
		click(card, R.id.cm_ll_viewziliao);
		final CustomerDetailActivity detail = next(card, CustomerDetailActivity.class);
		waitFor(() -> text(detail, R.id.user_phone).length() > 0);
		assertEquals("王五", text(detail, R.id.user_name));
		assertEquals("13900000001", text(detail, R.id.user_phone));
	}

	@Test
	public void institutionShownThroughCodeTablesAndDeleted() throws Exception {
		final CustomerListActivity list = list(openCustomers());
		click(list, R.id.tv_y_bar);
		ListView lv = listView(list);
		lv.performItemClick(lv.getChildAt(2), 2, 2);
		// Stops the tab screens behind the card, as a device would; the restart below brings the
		// list reload.
		tabs.pause().stop();
		ChatMessageActivity card = next(list, ChatMessageActivity.class);
		click(card, R.id.cm_ll_viewziliao);
		final IicDetailActivity detail = next(card, IicDetailActivity.class);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text(detail, R.id.user_institu_department).length() > 0;
			}
		});
		assertEquals("北京朝阳门营业部", text(detail, R.id.user_institu_department));
		assertEquals("民营", text(detail, R.id.user_institu_comkind));
		assertEquals("沪A", text(detail, R.id.user_institu_commarket));
		assertEquals("正常", text(detail, R.id.user_institu_state));
		// Province and city are joined with three spaces.
		assertEquals("上海市   上海市", text(detail, R.id.user_institu_provice_city));
		assertEquals("2013-02-10 09:00", text(detail, R.id.user_institu_creattime));

		click(detail, R.id.cm_institu_detail_ll_comtelno);
		dial(detail, "02100000001");

		// the branch row shows the branch on the map
		click(detail, R.id.cm_institu_detail_ll_department);
		Intent map = shadowOf(detail).getNextStartedActivity();
		assertEquals(OutletsMapActivity.class.getName(), map.getComponent().getClassName());
		// The map gets only this customer's branch.
		assertEquals(1, ((java.util.List<?>) map.getSerializableExtra("branchList")).size());

		click(detail, R.id.cm_detail_b_delate);
		// Confirms the delete dialog.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFinishing(detail);
		// The card closes along with the profile.
		assertTrue(card.isFinishing());
		assertEquals(0, server.seed.getJSONArray("intentCompanies").length());
		// back on the customer screens, the intent lists are asked for again
		tabs.restart().resume();
		// The count line drops to no institutions and one common customer.
		waitCount(list, "意向用户【0（机构）+1（普通）】");
		assertEquals("孙七", names(list));
	}

	@Test
	public void commonIntentCustomerShownAndDeleted() throws Exception {
		final CustomerListActivity list = list(openCustomers());
		click(list, R.id.tv_y_bar);
		ListView lv = listView(list);
		// Row 1's picture opens the common customer 孙七, whose card labels its id as a customer
		// number.
		lv.getChildAt(1).findViewById(R.id.cm_picture_iv).performClick();
		ChatMessageActivity card = next(list, ChatMessageActivity.class);
		assertEquals("客户编号", text(card, R.id.ci_tv_id1));
		click(card, R.id.cm_ll_viewziliao);
		final CicDetailActivity detail = next(card, CicDetailActivity.class);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text(detail, R.id.user_common_department).length() > 0;
			}
		});
		assertEquals("孙七", text(detail, R.id.user_common_name));
		assertEquals("男", text(detail, R.id.user_common_sex));
		assertEquals("身份证", text(detail, R.id.user_common_credentials_type));
		assertEquals("移动电话", text(detail, R.id.user_common_contact_way));
		assertEquals("可随意联络", text(detail, R.id.user_common_contact_frequency));
		assertEquals("北京市   北京市", text(detail, R.id.user_common_provice_city));

		click(detail, R.id.cm_common_detail_ll_mail);
		// The chooser's inner intent carries the mail address.
		Intent mail = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("sunqi@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

		// a refused delete (the session ended) keeps the customer
		String session = server.sessions.keySet().iterator().next();
		// Without this session entry the server refuses the delete.
		Object staff = server.sessions.remove(session);
		// Cleared so the awaited toast can only come from this delete.
		ShadowToast.reset();
		click(detail, R.id.cm_detail_b_delate);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForToast();
		assertEquals(detail.getString(R.string.toast_request_failed), ShadowToast.getTextOfLatestToast());
		// The refused delete leaves the profile open and the server still holds the customer.
		assertFalse(detail.isFinishing());
		assertEquals(1, server.seed.getJSONArray("intentClients").length());

		// Restores the session so the repeated delete is accepted.
		server.sessions.put(session, (org.json.JSONObject) staff);
		click(detail, R.id.cm_detail_b_delate);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFinishing(detail);
		assertEquals(0, server.seed.getJSONArray("intentClients").length());
		// The list drops the deleted customer without the tab screens being restarted.
		assertEquals("远景科技有限公司", names(list));
	}
}
