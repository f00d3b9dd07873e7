package citic.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * The stand-in's endpoints for the staff classroom: the type list, one type's files, the files
 * changed since a time stamp, and the files themselves. State: seed "classroom" with "types"
 * (nodeid, parentid, type) and "items" (docId, parentId, classSource, title, attachFileId,
 * attachFileTitle, size, updated = yyyyMMddHHmmss).
 */
class ClassroomEndpoints {

	static void register(final StubServer s) {
		// 课程类型：顶层节点
		s.route("/portal/getStuffClassType.jspx", new StubServer.Endpoint() {
			public Object handle(StubServer.Request r) throws Exception {
				return new JSONObject().put("code", 0).put("list", children(s, 0)).toString();
			}
		});
		// 一个类型下的子目录，以及该类型和子目录中的文件
		s.route("/portal/getStuffClassList.jspx", new StubServer.Endpoint() {
			public Object handle(StubServer.Request r) throws Exception {
				int nodeId;
				try {
					nodeId = Integer.parseInt(r.param("nodeId").trim());
				} catch (NumberFormatException e) {
					return new JSONObject().put("code", 1).toString();
				}
				if (type(s, nodeId) == null) {
					return new JSONObject().put("code", 1).toString();
				}
				JSONArray dirs = children(s, nodeId);
				JSONArray items = new JSONArray();
				JSONArray all = classroom(s).getJSONArray("items");
				for (int i = 0; i < all.length(); i++) {
					JSONObject item = all.getJSONObject(i);
					int parent = item.getInt("parentId");
					boolean inDir = parent == nodeId;
					for (int j = 0; j < dirs.length(); j++) {
						inDir |= dirs.getJSONObject(j).getInt("nodeid") == parent;
					}
					if (inDir) {
						items.put(item(item));
					}
				}
				return new JSONObject().put("code", 0).put("timeStamp", timeStamp(s)).put("classdir2", dirs)
						.put("classitems", items).toString();
			}
		});
		// 时间戳之后更新的文件（无时间戳时为全部文件）
		s.route("/portal/getStuffClassUpdate.jspx", new StubServer.Endpoint() {
			public Object handle(StubServer.Request r) throws Exception {
				String since = r.param("timeStamp").trim();
				JSONArray items = new JSONArray();
				JSONArray all = classroom(s).getJSONArray("items");
				for (int i = 0; i < all.length(); i++) {
					JSONObject item = all.getJSONObject(i);
					if (item.getString("updated").compareTo(since) > 0) {
						items.put(item(item));
					}
				}
				return new JSONObject().put("code", 0).put("timeStamp", timeStamp(s)).put("class", items).toString();
			}
		});
		// 文件本身；"Length" 头为文件字节数
		s.route("/portal/getStuffClass.jspx", new StubServer.Endpoint() {
			public Object handle(StubServer.Request r) throws Exception {
				JSONArray all = classroom(s).getJSONArray("items");
				for (int i = 0; i < all.length(); i++) {
					JSONObject item = all.getJSONObject(i);
					if (String.valueOf(item.getInt("attachFileId")).equals(r.param("id").trim())) {
						byte[] body = content(item);
						StubServer.Reply reply = new StubServer.Reply("application/octet-stream", body);
						reply.headers.put("Length", String.valueOf(body.length));
						return reply;
					}
				}
				StubServer.Reply missing = new StubServer.Reply("text/plain; charset=utf-8",
						"no such file".getBytes(StandardCharsets.UTF_8));
				missing.status = 404;
				return missing;
			}
		});
	}

	static JSONObject classroom(StubServer s) throws Exception {
		return s.seed.getJSONObject("classroom");
	}

	static JSONObject type(StubServer s, int nodeId) throws Exception {
		JSONArray types = classroom(s).getJSONArray("types");
		for (int i = 0; i < types.length(); i++) {
			if (types.getJSONObject(i).getInt("nodeid") == nodeId) {
				return types.getJSONObject(i);
			}
		}
		return null;
	}

	/** The types directly under a node, in the reply's form. */
	static JSONArray children(StubServer s, int parentId) throws Exception {
		JSONArray types = classroom(s).getJSONArray("types");
		JSONArray found = new JSONArray();
		for (int i = 0; i < types.length(); i++) {
			JSONObject t = types.getJSONObject(i);
			if (t.getInt("parentid") == parentId) {
				found.put(new JSONObject().put("nodeid", t.getInt("nodeid")).put("parentid", parentId)
						.put("type", t.getString("type")).put("isdirectory", 1));
			}
		}
		return found;
	}

	/** The newest change in the catalogue. */
	static String timeStamp(StubServer s) throws Exception {
		String newest = "";
		JSONArray all = classroom(s).getJSONArray("items");
		for (int i = 0; i < all.length(); i++) {
			String updated = all.getJSONObject(i).getString("updated");
			if (updated.compareTo(newest) > 0) {
				newest = updated;
			}
		}
		return newest;
	}

	/** A file entry with every key the app's parser reads. */
	static JSONObject item(JSONObject item) throws Exception {
		return new JSONObject().put("docId", item.getInt("docId")).put("parentId", item.getInt("parentId"))
				.put("classSource", item.getString("classSource")).put("title", item.getString("title"))
				.put("maxPage", 1).put("attachImagId", 0).put("attachImagTitle", "")
				.put("attachFileId", item.getInt("attachFileId")).put("attachFileTitle", item.getString("attachFileTitle"))
				.put("isdirectory", 0);
	}

	/** The file's bytes: its title and version repeated up to its size. */
	static byte[] content(JSONObject item) throws Exception {
		byte[] line = (item.getString("attachFileTitle") + " " + item.getString("updated") + "\n").getBytes(StandardCharsets.UTF_8);
		byte[] body = new byte[item.getInt("size")];
		for (int i = 0; i < body.length; i++) {
			body[i] = line[i % line.length];
		}
		return body;
	}
}
