package citic.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** The stand-in's endpoints for sessions, login, logout, the device token and the index quotes. */
class AccountEndpoints {

	private static final SecureRandom random = new SecureRandom();

	static void register(final StubServer s) {
		s.route("/infoserver/cscgetsessionandkey", new StubServer.Endpoint() {
			public Object handle(StubServer.Request r) throws Exception {
				String id = String.format("%016x", random.nextLong());
				s.sessions.put(id, null);
				return StubServer.ok(new JSONObject().put("sessionid", id).put("randkey", random.nextInt(100000)));
			}
		});
		s.route("/infoserver/mobilecscmlogin", new StubServer.Endpoint() {
			public Object handle(StubServer.Request r) throws Exception {
				String session = r.param("sessionid");
				if (!s.sessions.containsKey(session)) {
					throw new StubServer.Refused("会话已失效");
				}
				JSONObject staff = findStaff(s, r.param("userid"));
				if (staff == null || !staff.getString("password").equals(decrypt(r.param("password"), session))) {
					throw new StubServer.Refused("用户名或密码错误");
				}
				// a CRM user who gives the right CRM password logs in as CRM; otherwise as ordinary staff
				boolean crm = staff.optString("crmpassword").length() > 0 && r.params.containsKey("crmpassword")
						&& staff.getString("crmpassword").equals(decrypt(r.param("crmpassword"), session));
				JSONObject reply = new JSONObject().put("staffid", staff.getString("staffid"))
						.put("staffname", staff.getString("staffname")).put("iscrmuser", crm ? 1 : 0);
				if (crm) {
					reply.put("staffinfo", new JSONObject().put("staff_no", staff.getString("staff_no"))
							.put("staff_name", staff.getString("staffname")).put("mobile_phone", staff.getString("mobile_phone"))
							.put("depart_code", staff.getString("depart_code")).put("yybdm", staff.getString("yybdm")));
				}
				s.sessions.put(session, new JSONObject(staff.toString()).put("iscrmuser", crm ? 1 : 0));
				return StubServer.ok(reply);
			}
		});
		s.route("/infoserver/mobilecsclogout", new StubServer.Endpoint() {
			public Object handle(StubServer.Request r) throws Exception {
				s.staff(r);
				s.sessions.remove(r.param("sessionid"));
				return StubServer.ok(new JSONObject());
			}
		});
		s.route("/infoserver/cscgetquote", new StubServer.Endpoint() {
			public Object handle(StubServer.Request r) throws Exception {
				JSONObject quotes = s.seed.getJSONObject("quotes");
				JSONArray list = new JSONArray();
				for (String code : r.param("securitycodes").split(",")) {
					JSONObject known = quotes.optJSONObject(code);
					JSONObject q = new JSONObject();
					for (String field : r.param("quoteargs").split(",")) {
						q.put(field, known == null ? "无此证券代码!" : known.optString(field, "missing!"));
					}
					list.put(q);
				}
				return StubServer.ok(new JSONObject().put("quotes", list));
			}
		});
		s.route("/portal/insertUserTokenMsg.json", new StubServer.Endpoint() {
			public Object handle(StubServer.Request r) throws Exception {
				if (r.param("userId").length() == 0) {
					return new JSONObject().put("code", "1").put("msg", "userId").toString();
				}
				s.seed.getJSONObject("deviceTokens").put(r.param("userId"), r.param("deviceToken"));
				return new JSONObject().put("code", "0").put("msg", "ok").toString();
			}
		});
	}

	static JSONObject findStaff(StubServer s, String userid) throws Exception {
		JSONArray staff = s.list("staff");
		for (int i = 0; i < staff.length(); i++) {
			if (staff.getJSONObject(i).getString("userid").equals(userid)) {
				return staff.getJSONObject(i);
			}
		}
		return null;
	}

	/** The app sends hex(AES/ECB/PKCS5Padding(password)) keyed by the session id's bytes. */
	static String decrypt(String hex, String session) {
		try {
			byte[] data = new byte[hex.length() / 2];
			for (int i = 0; i < data.length; i++) {
				data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
			}
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(session.getBytes(StandardCharsets.UTF_8), "AES"));
			return new String(cipher.doFinal(data), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return null;
		}
	}
}
