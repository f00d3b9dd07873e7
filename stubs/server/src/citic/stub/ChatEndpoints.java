package citic.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The stand-in's endpoints for chat and system messages. State lives in the seed's "chat": threads
 * (id -> members), messages (every chat and action message, one id sequence with the system
 * messages), files (uploaded once, known by md5), sysMessages (types 1-4, "staffid" "" = everyone)
 * and online (the fund ids of customers now online). A message reaches every member of its thread
 * but its sender, on that member's next poll above its last id. Members are "c"+staffid for staff
 * and "f"+fundid for customers.
 */
class ChatEndpoints {

	static void register(final StubServer s) {
		// chat session (flag i: open a thread) and text (flag d: a message into that thread)
		s.route("/infoserver/cscsendpersonalmsg", new StubServer.Endpoint() {
			public Object handle(StubServer.Request r) throws Exception {
				JSONObject staff = s.staff(r);
				String me = "c" + staff.getString("staffid");
				if (!me.equals(r.param("from"))) {
					throw new StubServer.Refused("发送人不符");
				}
				JSONObject threads = chat(s).getJSONObject("threads");
				String threadId = r.param("thread_id");
				if ("i".equals(r.param("flag"))) {
					String members = r.param("thread_members");
					if (threadId.length() == 0 || !("," + members + ",").contains("," + me + ",")) {
						throw new StubServer.Refused("会话成员有误");
					}
					for (String m : members.split(",")) {
						if (m.startsWith("f")) {
							customer(s, staff, m);
						}
					}
					threads.put(threadId, new JSONObject().put("members", members).put("owner", me));
					return StubServer.ok(new JSONObject());
				}
				if (!"d".equals(r.param("flag"))) {
					throw new StubServer.Refused("flag");
				}
				JSONObject thread = threads.optJSONObject(threadId);
				if (thread == null || !me.equals(thread.getString("owner"))) {
					throw new StubServer.Refused("会话不存在，请重新打开聊天");
				}
				if (r.param("body").trim().length() == 0) {
					throw new StubServer.Refused("发送内容不能为空");
				}
				JSONObject m = post(s, me, staff.getString("staffname"), me, threadId, thread.getString("members"));
				m.put("abstract", r.param("abstract")).put("body", r.param("body"))
						.put("url", "mht".equals(r.param("body_type")) ? "mht" : "txt");
				return StubServer.ok(new JSONObject().put("msg_id", m.getInt("msg_id")));
			}
		});
		// action messages: 6 a file sent in chat (url = file_id), 7 a product recommended (url = its page)
		s.route("/infoserver/cscsendactionmsg", new StubServer.Endpoint() {
			public Object handle(StubServer.Request r) throws Exception {
				JSONObject staff = s.staff(r);
				String me = "c" + staff.getString("staffid");
				String type = r.param("msg_type");
				if (!"6".equals(type) && !"7".equals(type)) {
					throw new StubServer.Refused("msg_type");
				}
				// the chat's file message names the staff in from, the product share in from_id
				if (!me.equals(r.param("from")) && !me.equals(r.param("from_id"))) {
					throw new StubServer.Refused("发送人不符");
				}
				String members = r.param("thread_members");
				if (members.length() == 0) {
					throw new StubServer.Refused("请选择客户");
				}
				for (String m : members.split(",")) {
					customer(s, staff, m);
				}
				if ("6".equals(type) && file(s, "file_id", r.param("url")) == null) {
					throw new StubServer.Refused("文件不存在");
				}
				if (r.param("url").length() == 0 || r.param("title").length() == 0) {
					throw new StubServer.Refused("消息内容不完整");
				}
				JSONObject m = post(s, me, staff.getString("staffname"), me, r.param("thread_id"), members);
				m.put("msg_type", type);
				for (String k : new String[] { "url", "title", "summary", "body", "end_time" }) {
					m.put(k, r.param(k));
				}
				m.put("abstract", r.param("summary"));
				return StubServer.ok(new JSONObject().put("msg_id", m.getInt("msg_id")));
			}
		});
		// CRM users: chat (5) and system messages (1-4) above min_msg_id
		s.route("/infoserver/cscgetmsg", new StubServer.Endpoint() {
			public Object handle(StubServer.Request r) throws Exception {
				JSONObject staff = s.staff(r);
				if (staff.optInt("iscrmuser") != 1) {
					throw new StubServer.Refused("非CRM用户");
				}
				if ("5".equals(r.param("msg_type"))) {
					return chatMessages(s, "c" + staff.getString("staffid"), minId(r));
				}
				return sysMessages(s, staff, r);
			}
		});
		// other staff: system messages (1-4) only
		s.route("/infoserver/getmsg", new StubServer.Endpoint() {
			public Object handle(StubServer.Request r) throws Exception {
				return sysMessages(s, s.staff(r), r);
			}
		});
		s.route("/infoserver/cscgetuserstate", new StubServer.Endpoint() {
			public Object handle(StubServer.Request r) throws Exception {
				JSONObject staff = s.staff(r);
				if (!staff.getString("staffid").equals(r.param("staffid"))) {
					throw new StubServer.Refused("员工号不符");
				}
				JSONArray online = chat(s).getJSONArray("online");
				JSONArray customers = s.list("stockCustomers");
				JSONArray status = new JSONArray();
				for (int i = 0; i < customers.length(); i++) {
					JSONObject c = customers.getJSONObject(i);
					if (c.getString("staffid").equals(staff.getString("staffid")) && contains(online, c.getString("fundid"))) {
						status.put(new JSONObject().put("fundid", c.getString("fundid")));
					}
				}
				return StubServer.ok(new JSONObject().put("onlinecount", status.length()).put("userstatus", status));
			}
		});
		// does the server hold a file with this md5? then it is sent by reference
		s.route("/infoserver/md5compare", new StubServer.Endpoint() {
			public Object handle(StubServer.Request r) throws Exception {
				s.staff(r);
				JSONObject f = file(s, "md5", r.param("md5"));
				return StubServer.ok(new JSONObject().put("last_md5", f == null ? "" : f.getString("md5")));
			}
		});
		// multipart: flag w uploads the file, flag s names one already held by its md5
		s.route("/infoserver/cscsendfiles", new StubServer.Endpoint() {
			public Object handle(StubServer.Request r) throws Exception {
				Map<String, byte[]> parts = multipart(r);
				Map<String, String> texts = new LinkedHashMap<String, String>();
				for (Map.Entry<String, byte[]> p : parts.entrySet()) {
					if (!"file_content".equals(p.getKey())) {
						texts.put(p.getKey(), new String(p.getValue(), StandardCharsets.UTF_8));
					}
				}
				r.params.putAll(texts);
				JSONObject staff = s.staff(r);
				if (!("c" + staff.getString("staffid")).equals(r.param("from"))) {
					throw new StubServer.Refused("发送人不符");
				}
				String name = r.param("file_name");
				if (name.length() == 0) {
					throw new StubServer.Refused("文件名不能为空");
				}
				if ("s".equals(r.param("flag"))) {
					JSONObject f = file(s, "md5", r.param("md5"));
					if (f == null) {
						throw new StubServer.Refused("服务器上没有该文件");
					}
					return StubServer.ok(new JSONObject().put("file_id", f.getString("file_id")));
				}
				if (!"w".equals(r.param("flag"))) {
					throw new StubServer.Refused("flag");
				}
				byte[] content = parts.get("file_content");
				if (content == null || !String.valueOf(content.length).equals(r.param("file_length"))
						|| !md5(content).equals(r.param("md5"))) {
					throw new StubServer.Refused("文件校验失败");
				}
				JSONArray files = chat(s).getJSONArray("files");
				String id = "F" + (files.length() + 1);
				files.put(new JSONObject().put("file_id", id).put("md5", r.param("md5")).put("file_name", name)
						.put("length", content.length).put("from", r.param("from")).put("end_time", r.param("end_time")));
				return StubServer.ok(new JSONObject().put("file_id", id));
			}
		});
		// the stand-in's own: a customer's side. fundid; body (+url txt|mht) posts a chat message to
		// the customer's staff; online 1|0 sets presence. Answers the customer's inbox.
		s.route("/stub/customer", new StubServer.Endpoint() {
			public Object handle(StubServer.Request r) throws Exception {
				String me = "f" + r.param("fundid");
				JSONObject c = customer(s, null, me);
				JSONArray online = chat(s).getJSONArray("online");
				if ("1".equals(r.param("online")) && !contains(online, r.param("fundid"))) {
					online.put(r.param("fundid"));
				} else if ("0".equals(r.param("online"))) {
					for (int i = online.length() - 1; i >= 0; i--) {
						if (online.getString(i).equals(r.param("fundid"))) {
							online.remove(i);
						}
					}
				}
				if (r.param("body").length() > 0) {
					// into the latest thread that holds this customer, else a new one with the staff
					String staffMember = "c" + c.getString("staffid");
					String threadId = null;
					JSONObject threads = chat(s).getJSONObject("threads");
					for (java.util.Iterator<String> ids = threads.keys(); ids.hasNext();) {
						String id = ids.next();
						String members = threads.getJSONObject(id).getString("members");
						if (("," + members + ",").contains("," + me + ",") && ("," + members + ",").contains("," + staffMember + ",")) {
							threadId = id;
						}
					}
					if (threadId == null) {
						threadId = "t" + me + staffMember;
						threads.put(threadId, new JSONObject().put("members", me + "," + staffMember).put("owner", staffMember));
					}
					JSONObject m = post(s, me, c.getString("fullname"), me, threadId, threads.getJSONObject(threadId).getString("members"));
					m.put("abstract", "null").put("body", r.param("body")).put("url", "mht".equals(r.param("url")) ? "mht" : "txt");
				}
				JSONArray inbox = new JSONArray();
				JSONArray all = chat(s).getJSONArray("messages");
				for (int i = 0; i < all.length(); i++) {
					if (deliveredTo(all.getJSONObject(i), me)) {
						inbox.put(all.getJSONObject(i));
					}
				}
				return StubServer.ok(new JSONObject().put("inbox", inbox));
			}
		});
		// the stand-in's own: the back office posts a system message (staffid empty = to everyone)
		s.route("/stub/sysmsg", new StubServer.Endpoint() {
			public Object handle(StubServer.Request r) throws Exception {
				int type = Integer.parseInt(r.param("msg_type"));
				if (type < 1 || type > 4) {
					throw new StubServer.Refused("msg_type");
				}
				JSONObject m = new JSONObject().put("msg_id", nextId(s)).put("msg_type", type)
						.put("publish_time", String.valueOf(System.currentTimeMillis())).put("title", r.param("title"))
						.put("abstract", r.param("abstract")).put("staffid", r.param("staffid"));
				chat(s).getJSONArray("sysMessages").put(m);
				return StubServer.ok(new JSONObject().put("msg_id", m.getInt("msg_id")));
			}
		});
	}

	static JSONObject chat(StubServer s) throws Exception {
		return s.seed.getJSONObject("chat");
	}

	/** The stock customer "f"+fundid, of the given staff member (any staff when null); refuses others. */
	static JSONObject customer(StubServer s, JSONObject staff, String member) throws Exception {
		JSONArray customers = s.list("stockCustomers");
		for (int i = 0; i < customers.length(); i++) {
			JSONObject c = customers.getJSONObject(i);
			if (member.equals("f" + c.getString("fundid"))
					&& (staff == null || c.getString("staffid").equals(staff.getString("staffid")))) {
				return c;
			}
		}
		throw new StubServer.Refused("客户不存在：" + member);
	}

	static JSONObject file(StubServer s, String key, String value) throws Exception {
		JSONArray files = chat(s).getJSONArray("files");
		for (int i = 0; i < files.length(); i++) {
			if (value.length() > 0 && files.getJSONObject(i).getString(key).equals(value)) {
				return files.getJSONObject(i);
			}
		}
		return null;
	}

	static int nextId(StubServer s) throws Exception {
		int max = 0;
		for (String list : new String[] { "messages", "sysMessages" }) {
			JSONArray a = chat(s).getJSONArray(list);
			for (int i = 0; i < a.length(); i++) {
				max = Math.max(max, a.getJSONObject(i).getInt("msg_id"));
			}
		}
		return max + 1;
	}

	/** Stores a new chat message (type 5) from sender; the caller fills in its content. */
	static JSONObject post(StubServer s, String sender, String from, String fromId, String threadId, String members)
			throws Exception {
		JSONObject m = new JSONObject().put("msg_id", nextId(s)).put("msg_type", "5").put("sender", sender)
				.put("from", from).put("from_id", fromId).put("thread_id", threadId).put("thread_members", members)
				.put("publish_time", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
		chat(s).getJSONArray("messages").put(m);
		return m;
	}

	static boolean deliveredTo(JSONObject m, String member) throws Exception {
		return ("," + m.getString("thread_members") + ",").contains("," + member + ",") && !member.equals(m.getString("sender"));
	}

	static int minId(StubServer.Request r) {
		return r.param("min_msg_id").length() > 0 ? Integer.parseInt(r.param("min_msg_id")) : 0;
	}

	static String chatMessages(StubServer s, String member, int min) throws Exception {
		JSONArray list = new JSONArray();
		JSONArray all = chat(s).getJSONArray("messages");
		for (int i = 0; i < all.length(); i++) {
			JSONObject m = all.getJSONObject(i);
			if ("5".equals(m.getString("msg_type")) && m.getInt("msg_id") >= min && deliveredTo(m, member)) {
				JSONObject out = new JSONObject();
				for (String k : new String[] { "msg_id", "msg_type", "from", "from_id", "thread_id", "thread_members",
						"abstract", "body", "url", "publish_time" }) {
					out.put(k, m.get(k));
				}
				list.put(out);
			}
		}
		return StubServer.ok(new JSONObject().put("count", list.length()).put("msg_content", list));
	}

	static String sysMessages(StubServer s, JSONObject staff, StubServer.Request r) throws Exception {
		int type = r.param("msg_type").length() > 0 ? Integer.parseInt(r.param("msg_type")) : 0;
		if (type < 1 || type > 4) {
			throw new StubServer.Refused("msg_type");
		}
		int min = minId(r);
		JSONArray list = new JSONArray();
		JSONArray all = chat(s).getJSONArray("sysMessages");
		for (int i = 0; i < all.length(); i++) {
			JSONObject m = all.getJSONObject(i);
			String to = m.getString("staffid");
			if (m.getInt("msg_type") == type && m.getInt("msg_id") >= min
					&& (to.length() == 0 || to.equals(staff.getString("staffid")))) {
				JSONObject out = new JSONObject(m.toString());
				out.remove("staffid");
				list.put(out);
			}
		}
		return StubServer.ok(new JSONObject().put("msg_content", list));
	}

	static boolean contains(JSONArray a, String v) throws Exception {
		for (int i = 0; i < a.length(); i++) {
			if (a.getString(i).equals(v)) {
				return true;
			}
		}
		return false;
	}

	static String md5(byte[] data) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}

	/**
	 * The parts of a multipart/form-data body: name -> bytes. file_content is kept byte for byte; a
	 * text part whose Content-Type names a charset (file_name comes as GB2312) is re-encoded as UTF-8.
	 */
	static Map<String, byte[]> multipart(StubServer.Request r) {
		String type = r.headers.get("content-type");
		int b = type == null ? -1 : type.indexOf("boundary=");
		if (b < 0) {
			throw new StubServer.Refused("需要multipart/form-data");
		}
		String boundary = "--" + type.substring(b + 9).replace("\"", "").split(";")[0].trim();
		String body = new String(r.body, StandardCharsets.ISO_8859_1);
		Map<String, byte[]> parts = new LinkedHashMap<String, byte[]>();
		for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
			int end = part.indexOf("\r\n\r\n");
			if (end < 0) {
				continue;
			}
			String head = part.substring(0, end);
			String content = part.substring(end + 4);
			if (content.endsWith("\r\n")) {
				content = content.substring(0, content.length() - 2);
			}
			int n = head.indexOf("name=\"");
			if (n < 0) {
				continue;
			}
			String name = head.substring(n + 6, head.indexOf('"', n + 6));
			byte[] raw = content.getBytes(StandardCharsets.ISO_8859_1);
			int cs = head.toLowerCase().indexOf("charset=");
			if (cs >= 0 && !"file_content".equals(name)) {
				String charset = head.substring(cs + 8).split("[\\s;\r\n]")[0];
				raw = new String(raw, Charset.forName(charset)).getBytes(StandardCharsets.UTF_8);
			}
			parts.put(name, raw);
		}
		return parts;
	}
}
