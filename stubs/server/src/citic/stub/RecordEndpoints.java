package citic.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * The stand-in's endpoints for service records (cscserviceinfo s/i/d) and work memos (cscmemo s/s2/i).
 * Records live in the seed's "serviceRecords" (sections client, company, fundid), memos in "workMemos"
 * (manual, auto), each row tagged with its staffid. Seed dates are written relative to today ("-3" days,
 * "M+1/05" = the 5th of next month) and fixed on every reset, so the calendar and the memo month always
 * have something to show.
 */
class RecordEndpoints {

	/** Section of "serviceRecords" -> key of the query reply. */
	static final String[] SECTIONS = { "client", "company", "fundid" };

	static void register(final StubServer s) {
		final JSONObject records = s.seed.optJSONObject("serviceRecords");
		final JSONObject memos = s.seed.optJSONObject("workMemos");
		if (records == null || memos == null) {
			return;
		}
		try {
			for (String section : SECTIONS) {
				JSONArray rows = records.getJSONArray(section);
				for (int i = 0; i < rows.length(); i++) {
					JSONObject row = rows.getJSONObject(i);
					String day = date(row.getString("created"));
					row.remove("created");
					row.put("createtime", day.substring(0, 4) + "-" + day.substring(4, 6) + "-" + day.substring(6) + " 10:00:00");
					row.put("fundid".equals(section) ? "begindate" : "visitbegindate", Integer.parseInt(day));
					row.put("fundid".equals(section) ? "enddate" : "visitenddate", Integer.parseInt(day));
				}
			}
			for (String type : new String[] { "manual", "auto" }) {
				JSONArray rows = memos.getJSONArray(type);
				for (int i = 0; i < rows.length(); i++) {
					JSONObject row = rows.getJSONObject(i);
					row.put("begindate", date(row.getString("begindate"))).put("enddate", date(row.getString("enddate")));
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException("seed.json serviceRecords/workMemos", e);
		}

		s.route("/infoserver/cscserviceinfo", new StubServer.Endpoint() {
			public Object handle(StubServer.Request r) throws Exception {
				JSONObject staff = s.staff(r);
				String type = r.param("clienttype");
				String action = r.param("actiontype");
				if ("s".equals(action)) {
					// records created between begindate and enddate (yyyyMMdd, both included)
					JSONObject reply = new JSONObject();
					for (String section : SECTIONS) {
						if (!"all".equals(type) && !section.equals(type)) {
							continue;
						}
						JSONArray found = new JSONArray();
						JSONArray rows = records.getJSONArray(section);
						for (int i = 0; i < rows.length(); i++) {
							JSONObject row = rows.getJSONObject(i);
							String day = row.getString("createtime").substring(0, 10).replace("-", "");
							if (mine(row, staff) && day.compareTo(r.param("begindate")) >= 0
									&& day.compareTo(r.param("enddate")) <= 0) {
								JSONObject out = new JSONObject(row.toString());
								out.remove("staffid");
								found.put(out);
							}
						}
						reply.put(section + "serviceinfo", found);
					}
					if (reply.length() == 0) {
						throw new StubServer.Refused("clienttype");
					}
					return StubServer.ok(reply);
				}
				if (!"i".equals(action) && !"d".equals(action) || !has(SECTIONS, type)) {
					throw new StubServer.Refused("actiontype/clienttype");
				}
				JSONArray rows = records.getJSONArray(type);
				String key = "client".equals(type) ? "custid" : "company".equals(type) ? "companycode" : "fundid";
				String idKey = "fundid".equals(type) ? "serviceid" : "sno";
				if ("d".equals(action)) {
					for (int i = 0; i < rows.length(); i++) {
						JSONObject row = rows.getJSONObject(i);
						if (mine(row, staff) && row.getString(key).equals(r.param(key))
								&& row.getString(idKey).equals(r.param(idKey))) {
							rows.remove(i);
							return StubServer.ok(new JSONObject());
						}
					}
					throw new StubServer.Refused("记录不存在");
				}
				// i: the customer must be one of this staff member's
				JSONObject customer = find(s.list("client".equals(type) ? "intentClients"
						: "company".equals(type) ? "intentCompanies" : "stockCustomers"), staff, key, r.param(key));
				if (customer == null) {
					throw new StubServer.Refused("客户不存在");
				}
				String begin = r.param("begindate");
				String end = r.param("enddate");
				if (!begin.matches("\\d{8}") || !end.matches("\\d{8}") || begin.compareTo(end) > 0) {
					throw new StubServer.Refused("起始时间必须小于等于结束时间!");
				}
				int next = 1;
				// sno runs across client and company records, serviceid over fund records
				for (String section : "fundid".equals(type) ? new String[] { "fundid" } : new String[] { "client", "company" }) {
					JSONArray all = records.getJSONArray(section);
					for (int i = 0; i < all.length(); i++) {
						next = Math.max(next, all.getJSONObject(i).getInt(idKey) + 1);
					}
				}
				JSONObject row = new JSONObject().put("staffid", staff.getString("staffid")).put(idKey, next)
						.put("createuserid", staff.getString("staffid"))
						.put("createtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
				if ("fundid".equals(type)) {
					double cost = Double.parseDouble(r.param("cost"));
					row.put("servicename", r.param("servicename")).put("begindate", Integer.parseInt(begin))
							.put("enddate", Integer.parseInt(end)).put("serviceaim", Integer.parseInt(r.param("serviceaim")))
							.put("serviceway", Integer.parseInt(r.param("serviceway")))
							.put("servicedetail", r.param("servicedetail")).put("fundid", customer.getInt("fundid"))
							.put("custname", customer.getString("fullname")).put("cost", String.format("%.2f", cost))
							.put("effective", Integer.parseInt(r.param("effective")))
							.put("fundtype", Integer.parseInt(r.param("fundtype")));
				} else {
					row.put(key, customer.get(key)).put("visitaim", Integer.parseInt(r.param("visitaim")))
							.put("visitway", Integer.parseInt(r.param("visitway"))).put("visitbegindate", Integer.parseInt(begin))
							.put("visitenddate", Integer.parseInt(end))
							.put("visiteffect", Integer.parseInt(r.param("visiteffect")))
							.put("visitplace", r.param("visitplace")).put("interviewer", staff.getString("staffname"))
							.put("ourparticipant", "").put("interviewee", r.param("interviewee")).put("comparticipant", "")
							.put("visitcost", Integer.parseInt(r.param("visitcost"))).put("remark", r.param("remark"));
					if ("client".equals(type)) {
						row.put("custname", customer.getString("custname"));
					}
				}
				rows.put(row);
				return StubServer.ok(new JSONObject());
			}
		});

		s.route("/infoserver/cscmemo", new StubServer.Endpoint() {
			public Object handle(StubServer.Request r) throws Exception {
				JSONObject staff = s.staff(r);
				String type = r.param("memotype");
				String action = r.param("actiontype");
				if (!"manual".equals(type) && !"auto".equals(type)) {
					throw new StubServer.Refused("memotype");
				}
				boolean manual = "manual".equals(type);
				JSONArray rows = memos.getJSONArray(type);
				if ("s".equals(action)) {
					// open tasks (no feedback yet) that overlap begindate..enddate
					JSONArray found = new JSONArray();
					for (int i = 0; i < rows.length(); i++) {
						JSONObject row = rows.getJSONObject(i);
						if (mine(row, staff) && !row.has("feedback")
								&& row.getString("begindate").compareTo(r.param("enddate")) <= 0
								&& row.getString("enddate").compareTo(r.param("begindate")) >= 0) {
							JSONObject out = new JSONObject();
							for (String k : new String[] { "taskid", "taskexec", "taskdetail", "begindate", "enddate", "accounttype" }) {
								out.put(k, row.getString(k));
							}
							if (manual) {
								out.put("taskname", row.getString("taskname")).put("taskaim", row.getString("taskaim"))
										.put("havedetails", row.getJSONArray("children").length() > 0 ? "1" : "0");
							} else {
								JSONObject c = find(s.list("stockCustomers"), staff, "fundid", row.getString("fundid"));
								out.put("fundid", row.getString("fundid")).put("fundname", c == null ? "" : c.getString("fullname"))
										.put("mobileno", c == null ? "" : c.getString("mobileno"))
										.put("email", c == null ? "" : c.getString("email"));
							}
							found.put(out);
						}
					}
					return StubServer.ok(new JSONObject().put(manual ? "manualmemo" : "aotomemo", found));
				}
				JSONObject task = find(rows, staff, "taskid", r.param("taskid"));
				if (task == null) {
					throw new StubServer.Refused("任务不存在");
				}
				if ("s2".equals(action) && manual) {
					JSONArray found = new JSONArray();
					JSONArray children = task.getJSONArray("children");
					for (int i = 0; i < children.length(); i++) {
						JSONObject child = children.getJSONObject(i);
						JSONObject c = find(s.list("stockCustomers"), staff, "fundid", child.getString("fundid"));
						found.put(new JSONObject().put("fundid", child.getString("fundid"))
								.put("fundname", c == null ? "" : c.getString("fullname"))
								.put("taskexec", child.getString("taskexec")).put("accounttype", child.getString("accounttype"))
								.put("mobileno", c == null ? "" : c.getString("mobileno")));
					}
					return StubServer.ok(new JSONObject().put("manualmemo2", found));
				}
				if (!"i".equals(action)) {
					throw new StubServer.Refused("actiontype");
				}
				// i: the feedback completes the task, so it leaves the lists
				if (task.has("feedback")) {
					throw new StubServer.Refused("该任务已反馈");
				}
				double cost;
				try {
					cost = Double.parseDouble(r.param("cost"));
				} catch (NumberFormatException e) {
					throw new StubServer.Refused("费用必须是数字");
				}
				if (cost > 210000) {
					throw new StubServer.Refused("费用超210000元");
				}
				if (!manual && !task.getString("fundid").equals(r.param("fundid"))) {
					throw new StubServer.Refused("资金账号不符");
				}
				JSONObject feedback = new JSONObject().put("remark", r.param("remark")).put("cost", cost)
						.put("effective", r.param("effective"));
				if (manual) {
					feedback.put("mobileno", r.param("mobileno")).put("email", r.param("email"));
				}
				task.put("feedback", feedback);
				return StubServer.ok(new JSONObject());
			}
		});
	}

	static boolean mine(JSONObject row, JSONObject staff) throws Exception {
		return row.getString("staffid").equals(staff.getString("staffid"));
	}

	static boolean has(String[] names, String name) {
		for (String n : names) {
			if (n.equals(name)) {
				return true;
			}
		}
		return false;
	}

	/** The row of this staff member whose key (compared as text) is value, or null. */
	static JSONObject find(JSONArray rows, JSONObject staff, String key, String value) throws Exception {
		for (int i = 0; rows != null && i < rows.length(); i++) {
			JSONObject row = rows.getJSONObject(i);
			if (mine(row, staff) && row.optString(key).equals(value)) {
				return row;
			}
		}
		return null;
	}

	/** "-3" = three days ago, "M+1/05" = the 5th of next month; as yyyyMMdd. */
	static String date(String spec) {
		Calendar c = Calendar.getInstance();
		if (spec.startsWith("M")) {
			int slash = spec.indexOf('/');
			c.set(Calendar.DAY_OF_MONTH, 1);
			c.add(Calendar.MONTH, Integer.parseInt(spec.substring(1, slash)));
			c.set(Calendar.DAY_OF_MONTH, Integer.parseInt(spec.substring(slash + 1)));
		} else {
			c.add(Calendar.DAY_OF_MONTH, Integer.parseInt(spec));
		}
		return new SimpleDateFormat("yyyyMMdd").format(c.getTime());
	}
}
