package citic.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The stand-in's endpoints for customers: stock customers (cscgetuserinfo, cscgetuserbaseinfo),
 * intent customers (cscintentioninfo s/i/d, client and company) and the two analysis pages.
 * Rows live in the seed's "stockCustomers", "intentClients", "intentCompanies" and "salesRecords",
 * each tagged with the staffid it belongs to.
 */
class CustomerEndpoints {

	/** The fields an intent client carries, as the app sends (i) and reads (s) them. */
	static final String[] CLIENT_FIELDS = { "custname", "idtype", "idno", "sex", "province", "city", "addr", "postid",
			"mobileno", "faxno", "email", "qq", "company", "income", "contact", "contactfrep", "avocation", "remark",
			"branch" };
	static final String[] COMPANY_FIELDS = { "company", "province", "city", "address", "postid", "com_kind",
			"com_industry", "businessrange", "registercode", "organizationcode", "capital", "employeecnt", "boss",
			"com_email", "com_website", "com_market", "com_telno", "stkcode", "remark", "branch" };

	static void register(final StubServer s) {
		s.route("/infoserver/cscgetuserinfo", new StubServer.Endpoint() {
			public Object handle(StubServer.Request r) throws Exception {
				JSONArray mine = ofStaff(s.list("stockCustomers"), s.staff(r));
				// offset = rows already received; without offset/rows the whole list
				int offset = r.param("offset").length() > 0 ? Integer.parseInt(r.param("offset")) : 0;
				int rows = r.param("rows").length() > 0 ? Integer.parseInt(r.param("rows")) : mine.length();
				JSONArray page = new JSONArray();
				for (int i = offset; i < mine.length() && i < offset + rows; i++) {
					JSONObject c = mine.getJSONObject(i);
					page.put(new JSONObject().put("fundid", c.getString("fundid")).put("fullname", c.getString("fullname"))
							.put("level", c.getString("level")));
				}
				return StubServer.ok(new JSONObject().put("usercount", mine.length()).put("userinfo", page));
			}
		});
		s.route("/infoserver/cscgetuserbaseinfo", new StubServer.Endpoint() {
			public Object handle(StubServer.Request r) throws Exception {
				JSONObject c = stockCustomer(s, s.staff(r), r.param("fundid"));
				JSONObject info = new JSONObject().put("serverid", 1);
				for (String k : new String[] { "custid", "fullname", "birthday", "email", "sex", "mobileno" }) {
					info.put(k, c.getString(k));
				}
				return StubServer.ok(new JSONObject().put("userbaseinfo", new JSONArray().put(info)));
			}
		});
		s.route("/infoserver/cscintentioninfo", new StubServer.Endpoint() {
			public Object handle(StubServer.Request r) throws Exception {
				JSONObject staff = s.staff(r);
				boolean client = "client".equals(r.param("clienttype"));
				if (!client && !"company".equals(r.param("clienttype"))) {
					throw new StubServer.Refused("clienttype");
				}
				JSONArray all = s.list(client ? "intentClients" : "intentCompanies");
				String key = client ? "custid" : "companycode";
				String action = r.param("actiontype");
				if ("s".equals(action)) {
					JSONArray mine = ofStaff(all, staff);
					for (int i = 0; i < mine.length(); i++) {
						mine.getJSONObject(i).put("createuserid", staff.getString("staffid"));
					}
					String name = client ? "intentionclient" : "intentioncompany";
					return StubServer.ok(new JSONObject().put(name + "count", mine.length()).put(name, mine));
				} else if ("i".equals(action)) {
					JSONObject row = new JSONObject().put("staffid", staff.getString("staffid"));
					for (String f : client ? CLIENT_FIELDS : COMPANY_FIELDS) {
						row.put(f, r.param(f));
					}
					String name = row.getString(client ? "custname" : "company");
					if (name.trim().length() == 0) {
						throw new StubServer.Refused(client ? "客户姓名不能为空" : "机构名称不能为空");
					}
					if (!row.getString("branch").equals(staff.optString("yybdm"))) {
						throw new StubServer.Refused("营业部代码不符");
					}
					row.put("status", Integer.parseInt(r.param("status")));
					int next = 1;
					for (int i = 0; i < all.length(); i++) {
						next = Math.max(next, Integer.parseInt(all.getJSONObject(i).get(key).toString()) + 1);
					}
					if (client) {
						row.put(key, String.valueOf(next));
					} else {
						row.put(key, next);
					}
					row.put("createtime", new SimpleDateFormat("MMM dd yyyy hh:mm:ss:SSSa", Locale.ENGLISH).format(new Date()));
					all.put(row);
					return StubServer.ok(new JSONObject());
				} else if ("d".equals(action)) {
					int affected = 0;
					for (int i = all.length() - 1; i >= 0; i--) {
						JSONObject row = all.getJSONObject(i);
						if (row.getString("staffid").equals(staff.getString("staffid"))
								&& row.get(key).toString().equals(r.param(key))) {
							all.remove(i);
							affected++;
						}
					}
					return StubServer.ok(new JSONObject().put("affectnum", affected));
				}
				throw new StubServer.Refused("actiontype");
			}
		});
		s.route("/portal/amcharts/cscclientdetail.jsp", new StubServer.Endpoint() {
			public Object handle(StubServer.Request r) throws Exception {
				JSONObject staff = s.staff(r);
				if (!staff.getString("staffid").equals(r.param("staffid"))) {
					throw new StubServer.Refused("staffid");
				}
				JSONObject c = stockCustomer(s, staff, r.param("fundid"));
				StringBuilder rows = new StringBuilder();
				rows.append(row("资金账号", c.getString("fundid"))).append(row("客户姓名", c.getString("fullname")))
						.append(row("客户等级", c.getString("level").length() == 0 ? "0" : c.getString("level")))
						.append(row("出生日期", c.getString("birthday"))).append(row("营业部", c.getString("branch")));
				return page("客户分析", rows);
			}
		});
		s.route("/portal/amcharts/web_cscstaffasslist.jsp", new StubServer.Endpoint() {
			public Object handle(StubServer.Request r) throws Exception {
				JSONObject staff = s.staff(r);
				if (!staff.getString("staffid").equals(r.param("staffid"))) {
					throw new StubServer.Refused("staffid");
				}
				String[] months = r.param("recmonths").split(",");
				if (months.length > 6 || !r.param("recmonths").matches("\\d{6}(,\\d{6})*")) {
					throw new StubServer.Refused("recmonths");
				}
				JSONArray sales = ofStaff(s.list("salesRecords"), staff);
				StringBuilder rows = new StringBuilder();
				for (String month : months) {
					double amount = 0;
					for (int i = 0; i < sales.length(); i++) {
						if (month.equals(sales.getJSONObject(i).getString("month"))) {
							amount += sales.getJSONObject(i).getDouble("amount");
						}
					}
					rows.append(row(month, String.valueOf(amount)));
				}
				return page("业绩分析 " + staff.getString("staffname"), rows);
			}
		});
	}

	/** The rows that belong to the staff member, in their stored order. */
	static JSONArray ofStaff(JSONArray all, JSONObject staff) throws Exception {
		JSONArray mine = new JSONArray();
		for (int i = 0; all != null && i < all.length(); i++) {
			if (all.getJSONObject(i).getString("staffid").equals(staff.getString("staffid"))) {
				mine.put(new JSONObject(all.getJSONObject(i).toString()));
			}
		}
		return mine;
	}

	static JSONObject stockCustomer(StubServer s, JSONObject staff, String fundid) throws Exception {
		JSONArray mine = ofStaff(s.list("stockCustomers"), staff);
		for (int i = 0; i < mine.length(); i++) {
			if (mine.getJSONObject(i).getString("fundid").equals(fundid)) {
				return mine.getJSONObject(i);
			}
		}
		throw new StubServer.Refused("无此客户");
	}

	static String row(String name, String value) {
		return "<tr><td>" + name + "</td><td>" + value + "</td></tr>";
	}

	static StubServer.Reply page(String title, StringBuilder rows) {
		String html = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
				+ "</h3><table>" + rows + "</table></body></html>";
		return new StubServer.Reply("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
	}
}
