package citic.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/** The stand-in's endpoints for contacts and branch outlets. */
class ContactEndpoints {

	/** The keys of a contact the app reads (csccontact). */
	static final String[] CONTACT_KEYS = { "staff_no", "staff_name", "sex", "mobile", "office_tel", "staff_email",
			"department_name", "parent_department_name" };

	/** The keys of the company the app reads (coinfo.json). */
	static final String[] COMPANY_KEYS = { "cochname", "coyybdm", "coaddress", "coshort", "cotel", "coposition_x",
			"coposition_y", "coenname", "cozip", "cowebsite" };

	static void register(final StubServer s) {
		// 通讯录：无关键字时为本人所在部门的同事，有关键字时在全公司按姓名、工号、手机、部门查找
		s.route("/infoserver/csccontact", new StubServer.Endpoint() {
			public Object handle(StubServer.Request r) throws Exception {
				JSONObject staff = s.staff(r);
				if (!staff.getString("staffid").equals(r.param("staffid"))) {
					throw new StubServer.Refused("员工编号与登录用户不符");
				}
				String key = r.param("searchkey").trim();
				JSONArray contacts = s.list("contacts");
				JSONArray found = new JSONArray();
				for (int i = 0; i < contacts.length(); i++) {
					JSONObject c = contacts.getJSONObject(i);
					boolean match;
					if (key.length() == 0) {
						match = c.getString("depart_code").equals(staff.getString("depart_code"));
					} else {
						match = c.getString("staff_name").contains(key) || c.getString("staff_no").contains(key)
								|| c.getString("mobile").contains(key) || c.getString("department_name").contains(key);
					}
					if (match) {
						JSONObject row = new JSONObject();
						for (String k : CONTACT_KEYS) {
							row.put(k, c.getString(k));
						}
						found.put(row);
					}
				}
				return StubServer.ok(new JSONObject().put("countactinfo", found));
			}
		});
		// 总部信息与有营业部的城市（按营业部所在城市，取该城第一家营业部的坐标）
		s.route("/portal/coinfo.json", new StubServer.Endpoint() {
			public Object handle(StubServer.Request r) throws Exception {
				JSONObject company = s.seed.getJSONObject("company");
				JSONObject reply = new JSONObject().put("code", "0").put("msg", "ok");
				for (String k : COMPANY_KEYS) {
					reply.put(k, company.getString(k));
				}
				Map<String, JSONObject> cities = new LinkedHashMap<String, JSONObject>();
				JSONArray branches = s.list("branches");
				for (int i = 0; i < branches.length(); i++) {
					JSONObject b = branches.getJSONObject(i);
					if (!cities.containsKey(b.getString("area"))) {
						cities.put(b.getString("area"), new JSONObject().put("cityid", String.valueOf(cities.size() + 1))
								.put("cityname", b.getString("area")).put("position_x", b.getString("x"))
								.put("position_y", b.getString("y")));
					}
				}
				return reply.put("brunchcity", new JSONArray(cities.values())).toString();
			}
		});
		// 营业部：?yybdm= 为一家营业部的详情，?city= 为该城市的营业部列表
		s.route("/portal/branchList.json", new StubServer.Endpoint() {
			public Object handle(StubServer.Request r) throws Exception {
				JSONArray branches = s.list("branches");
				if (r.params.containsKey("yybdm")) {
					for (int i = 0; i < branches.length(); i++) {
						if (branches.getJSONObject(i).getString("yybdm").equals(r.param("yybdm"))) {
							return new JSONObject().put("code", "0").put("branchdetail", branches.getJSONObject(i)).toString();
						}
					}
					return new JSONObject().put("code", "1").put("msg", "无此营业部").toString();
				}
				if (!r.params.containsKey("city")) {
					return new JSONObject().put("code", 1).put("msg", "缺少参数city").toString();
				}
				JSONArray found = new JSONArray();
				for (int i = 0; i < branches.length(); i++) {
					if (branches.getJSONObject(i).getString("area").equals(r.param("city").trim())) {
						found.put(branches.getJSONObject(i));
					}
				}
				return new JSONObject().put("code", 0).put("brunchone", found).toString();
			}
		});
	}
}
