/*
 * Fills the common and institutional intent-customer forms one field at a time, saving after each
 * step and reading the toast that names the first rule the form breaks, then checks the row the
 * server stored and the customer list once the tab screens come back. entry() stops the customer
 * tab controller before the add screen opens, so a test that uses it must restart and resume
 * `tabs` for the list to be asked for again. Server refusals (a removed session, a missing stored
 * list) show that a failed save leaves the form open and its fields intact for another try.
 */
package citic.securities.customers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import citic.securities.activity.AddCommonCustomerActivity;
import citic.securities.activity.AddCustomerActivity;
import citic.securities.activity.AddInstituCustomerActivity;
import citic.securities.activity.CustomerListActivity;
import citic.securities.activity.CustomerTabActivity;
import citic.securities.activity.R;

import static org.robolectric.Shadows.shadowOf;

/** Adding a common and an institutional intent customer. */
public class AddCustomerTest extends CustomerAppTest {

	/**
	 * tv_y_bar switches the list to intent customers before the add button is pressed, the same
	 * order the last test follows by hand.
	 */
	static AddCustomerActivity entry(CustomerListActivity list) {
		click(list, R.id.tv_y_bar);
		click(list, R.id.cm_add);
		// Stops the tab screens as a device does when the add screen covers them; the later
		// restart is what makes the list reload.
		tabs.pause().stop();
		return next(list, AddCustomerActivity.class);
	}

	/** Saves and returns the toast the form answers with. */
	static String save(android.app.Activity form) {
		// Clearing first means the returned text can only come from this save.
		ShadowToast.reset();
		click(form, R.id.cm_add_iv_save);
		return ShadowToast.getTextOfLatestToast();
	}

	/** Picks the row at position in the form's open picker. */
	static void pick(int position) {
		// The picker is a dialog holding a ListView, found inside the dialog's own window.
		ListView lv = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
		// Robolectric builds no child views until asked, and getChildAt would otherwise return
		// null.
		shadowOf(lv).populateItems();
		// The position doubles as the row id.
		lv.performItemClick(lv.getChildAt(position), position, position);
	}

	@Test
	public void commonCustomerCheckedThenSaved() throws Exception {
		final CustomerListActivity list = list(openCustomers());
		AddCustomerActivity entry = entry(list);
		click(entry, R.id.cm_ll_aad_common);
		AddCommonCustomerActivity form = next(entry, AddCommonCustomerActivity.class);

		// Each save reports only one problem, in field order: name, then income, then phone.
		assertEquals("请输入客户姓名", save(form));
		type(form, R.id.cm_add_c_et_name, "周九");
		assertEquals("请输入您的收入", save(form));
		type(form, R.id.cm_add_c_et_income, "12.5");
		// Seven digits are refused; the eleven-digit number below passes.
		type(form, R.id.cm_add_c_et_phonenum, "1380000");
		assertEquals("请输入正确手机号码", save(form));
		type(form, R.id.cm_add_c_et_phonenum, "13800000009");
		click(form, R.id.cm_add_c_b_province);
		// Picker row 1 fills 上海市, which the server stores as province 2 and city 3101.
		pick(1);
		assertEquals("上海市", text(form, R.id.cm_add_c_et_city));
		// Opens the optional section so the mail and address fields can be filled.
		click(form, R.id.cm_add_ll_xuantian);
		type(form, R.id.cm_add_c_et_mail, "zhou@");
		assertEquals("请输入正确的邮箱地址", save(form));
		type(form, R.id.cm_add_c_et_mail, "zhou@example.com");
		type(form, R.id.cm_add_c_et_detailaddr, "上海市徐汇区三号");

		// one add of this kind at a time
		save(form);
		// The second save comes while the first is still under way and is refused with a count of
		// one pending add.
		assertEquals("现正有1个普通意向用户添加中，请稍后再试", save(form));
		// The form closes only once the server has accepted the row, and the add screen closes
		// with it.
		waitFinishing(form);
		assertTrue(entry.isFinishing());
		// Index 1 follows the one seeded row, as the length check below confirms.
		JSONObject row = server.seed.getJSONArray("intentClients").getJSONObject(1);
		assertEquals("周九", row.getString("custname"));
		assertEquals("2", row.getString("province"));
		assertEquals("3101", row.getString("city"));
		assertEquals("12.5", row.getString("income"));
		assertEquals("上海市徐汇区三号", row.getString("addr"));
		// The row is filed under the manager's branch, 0101.
		assertEquals("0101", row.getString("branch"));
		assertEquals(2, server.seed.getJSONArray("intentClients").length());

		// Restarts the controller stopped in entry(); the count line then reads one institution
		// and two common customers.
		tabs.restart().resume();
		waitCount(list, "意向用户【1（机构）+2（普通）】");
		assertEquals("孙七 周九 远景科技有限公司", names(list));
	}

	@Test
	public void institutionCheckedThenSavedAfterARefusal() throws Exception {
		final CustomerListActivity list = list(openCustomers());
		AddCustomerActivity entry = entry(list);
		click(entry, R.id.cm_ll_add_i);
		AddInstituCustomerActivity form = next(entry, AddInstituCustomerActivity.class);

		assertEquals("请输入机构名称", save(form));
		type(form, R.id.cm_add_i_et_ompanyname, "海通贸易公司");
		assertEquals("请输入注册资本", save(form));
		type(form, R.id.cm_add_i_et_capital, "500");
		// Five digits are refused as a phone number.
		type(form, R.id.cm_add_i_et_comtelno, "12345");
		assertEquals("请输入正确电话号码", save(form));
		type(form, R.id.cm_add_i_et_comtelno, "02188886666");
		click(form, R.id.cm_add_i_b_comkind);
		// Picker row 1 shows 国有 and is stored as com_kind 2.
		pick(1);
		assertEquals("国有", text(form, R.id.cm_add_i_et_comkind));

		// the server refuses (the session ended): a failure toast, and the add may be tried again
		String session = server.sessions.keySet().iterator().next();
		// Without this session entry the server refuses the save; the staff record is kept to put
		// back afterwards.
		JSONObject staff = server.sessions.remove(session);
		save(form);
		// The save answers asynchronously, so the toast is awaited.
		waitForToast();
		assertEquals(list.getString(R.string.toast_request_failed), ShadowToast.getTextOfLatestToast());
		// The refused save added nothing.
		assertEquals(1, server.seed.getJSONArray("intentCompanies").length());

		server.sessions.put(session, staff);
		// a server error (500): a network failure toast, and again the add may be tried again
		JSONArray stored = (JSONArray) server.seed.remove("intentCompanies");
		// With the list gone from the seed the server errors, which the app reports as a network
		// failure.
		save(form);
		waitForToast();
		assertEquals(list.getString(R.string.toast_netconnect_failed), ShadowToast.getTextOfLatestToast());
		// With the list back, the same form saves unchanged: neither failure cleared its fields.
		server.seed.put("intentCompanies", stored);
		save(form);
		waitFinishing(form);
		JSONArray companies = server.seed.getJSONArray("intentCompanies");
		assertEquals(2, companies.length());
		assertEquals("海通贸易公司", companies.getJSONObject(1).getString("company"));
		assertEquals("2", companies.getJSONObject(1).getString("com_kind"));
		assertEquals("02188886666", companies.getJSONObject(1).getString("com_telno"));

		// Restarting the tabs reloads the list: two institutions and one common customer.
		tabs.restart().resume();
		waitCount(list, "意向用户【2（机构）+1（普通）】");
		assertEquals("孙七 远景科技有限公司 海通贸易公司", names(list));
	}

	@Test
	public void commonCustomerSavedWhenTheIntentListDidNotLoad() throws Exception {
		// a stored row without a staff member: the server fails the intent list request
		server.list("intentClients").put(new JSONObject().put("custid", "0"));
		// Opened through the home block rather than openCustomers, so `tabs` is not this screen's
		// controller and entry() is not used.
		CustomerListActivity list = list(openBlock(loginAs(MANAGER, true), CustomerTabActivity.class));
		click(list, R.id.tv_y_bar);
		// Index 2 reaches STATE_CONNECT_FAILED once the intent list request fails; the add must
		// still work afterwards.
		waitFor(() -> CustomerListActivity.requestStates[2] == CustomerListActivity.STATE_CONNECT_FAILED);
		click(list, R.id.cm_add);
		AddCustomerActivity entry = next(list, AddCustomerActivity.class);
		click(entry, R.id.cm_ll_aad_common);
		AddCommonCustomerActivity form = next(entry, AddCommonCustomerActivity.class);
		type(form, R.id.cm_add_c_et_name, "周九");
		type(form, R.id.cm_add_c_et_income, "12.5");
		type(form, R.id.cm_add_c_et_phonenum, "13800000009");
		save(form);
		waitFinishing(form);
		// Index 2 follows the seeded row and the row without a staff member.
		assertEquals("周九", server.list("intentClients").getJSONObject(2).getString("custname"));
	}
}
