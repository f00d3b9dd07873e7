package citic.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

/**
 * The stand-in's endpoints for recordings, video and account opening: the meeting-recording upload
 * (multipart, FileUploader), the page that plays the uploads, and the risk questionnaire (XML).
 */
class MediaEndpoints {

	static void register(final StubServer s) {
		// CiticApplication.instance.uploadFilePath; answers FileUploader's {"resultCode":...}
		s.route("/infoserver/uploadrecord", new StubServer.Endpoint() {
			public Object handle(StubServer.Request r) throws Exception {
				Map<String, byte[]> parts = new HashMap<String, byte[]>();
				Map<String, String> fileNames = new HashMap<String, String>();
				parseMultipart(r, parts, fileNames);
				String staffname = text(parts.get("txtWorkNo"));
				String title = text(parts.get("txtSub"));
				byte[] file = parts.get("file_content");
				if (!isStaffName(s, staffname)) {
					return refuse("未知的员工：" + staffname);
				}
				if (file == null || file.length == 0) {
					return refuse("没有上传文件");
				}
				if (title.length() == 0) {
					return refuse("请输入文件名");
				}
				JSONArray recordings = s.list("recordings");
				int id = recordings.length() + 1;
				recordings.put(new JSONObject().put("id", id).put("staffname", staffname).put("title", title)
						.put("fileClass", text(parts.get("fileClass"))).put("lifeTime", text(parts.get("lifeTime")))
						.put("filename", fileNames.get("file_content")).put("data", Base64.getEncoder().encodeToString(file)));
				return new JSONObject().put("resultCode", 0).put("id", id).toString();
			}
		});
		// CiticApplication.websiteUrl + instance.playPath: the uploaded recordings, newest first
		s.route("/portal/recordplay.jsp", new StubServer.Endpoint() {
			public Object handle(StubServer.Request r) throws Exception {
				JSONArray recordings = s.list("recordings");
				StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>晨会</title></head><body>");
				if (recordings.length() == 0) {
					html.append("<p>暂无录音</p>");
				}
				for (int i = recordings.length() - 1; i >= 0; i--) {
					JSONObject rec = recordings.getJSONObject(i);
					html.append("<div><h3>").append(escape(rec.getString("title"))).append("</h3><p>")
							.append(escape(rec.getString("staffname"))).append(" ").append(escape(rec.getString("lifeTime")))
							.append("</p><audio controls src=\"recordfile?id=").append(rec.getInt("id"))
							.append("\"></audio></div>");
				}
				html.append("</body></html>");
				return new StubServer.Reply("text/html; charset=utf-8", html.toString().getBytes(StandardCharsets.UTF_8));
			}
		});
		s.route("/portal/recordfile", new StubServer.Endpoint() {
			public Object handle(StubServer.Request r) throws Exception {
				JSONArray recordings = s.list("recordings");
				for (int i = 0; i < recordings.length(); i++) {
					JSONObject rec = recordings.getJSONObject(i);
					if (String.valueOf(rec.getInt("id")).equals(r.param("id"))) {
						return new StubServer.Reply("audio/mpeg", Base64.getDecoder().decode(rec.getString("data")));
					}
				}
				return notFound("no such recording");
			}
		});
		// witnessUrl + RiskQuestionApi.buildQuestionListUrl(idno): the questionnaire for a known client, as
		// riskparse/RiskAssessmentParser reads it
		s.route("/witness/rest/risk/getQuestionList.xml", new StubServer.Endpoint() {
			public Object handle(StubServer.Request r) throws Exception {
				JSONObject survey = s.seed.getJSONObject("riskSurvey");
				JSONArray clients = survey.getJSONArray("clients");
				boolean known = false;
				for (int i = 0; i < clients.length(); i++) {
					known |= clients.getString(i).equals(r.param("idno"));
				}
				if (!known) {
					return notFound("no such client: " + r.param("idno"));
				}
				StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<RiskBean>\n");
				JSONArray questions = survey.getJSONArray("questions");
				for (int i = 0; i < questions.length(); i++) {
					JSONObject q = questions.getJSONObject(i);
					JSONArray options = q.getJSONArray("options");
					xml.append("  <questionList surveySN=\"").append(escape(survey.getString("surveySN")))
							.append("\" surveyCOL=\"").append(i + 1).append("\" surveyCOLOPT=\"").append(q.getInt("type")).append('"');
					for (int k = 0; k < options.length(); k++) {
						xml.append(" surveyCELL").append(k + 1).append("=\"").append((char) ('A' + k)).append('"');
					}
					xml.append(">\n    <SURVEY_COL_TEXT>").append(escape(q.getString("text"))).append("</SURVEY_COL_TEXT>\n");
					for (int k = 0; k < options.length(); k++) {
						xml.append("    <SURVEY_CELL_TEXT").append(k + 1).append('>').append(escape(options.getString(k)))
								.append("</SURVEY_CELL_TEXT").append(k + 1).append(">\n");
					}
					xml.append("  </questionList>\n");
				}
				xml.append("</RiskBean>\n");
				return new StubServer.Reply("text/xml; charset=utf-8", xml.toString().getBytes(StandardCharsets.UTF_8));
			}
		});
	}

	static boolean isStaffName(StubServer s, String name) throws Exception {
		JSONArray staff = s.list("staff");
		for (int i = 0; i < staff.length(); i++) {
			if (staff.getJSONObject(i).getString("staffname").equals(name)) {
				return true;
			}
		}
		return false;
	}

	static String refuse(String text) throws Exception {
		return new JSONObject().put("resultCode", 1).put("errorinfo", text).toString();
	}

	static StubServer.Reply notFound(String text) {
		StubServer.Reply reply = new StubServer.Reply("text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
		reply.status = 404;
		return reply;
	}

	static String text(byte[] b) {
		return b == null ? "" : new String(b, StandardCharsets.UTF_8);
	}

	static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** Splits a multipart/form-data body into its parts by name; file parts also give their file name. */
	static void parseMultipart(StubServer.Request r, Map<String, byte[]> parts, Map<String, String> fileNames) {
		String type = r.headers.get("content-type");
		int b = type == null ? -1 : type.indexOf("boundary=");
		if (b < 0) {
			return;
		}
		byte[] delimiter = ("--" + type.substring(b + "boundary=".length()).trim()).getBytes(StandardCharsets.ISO_8859_1);
		byte[] body = r.body;
		int at = indexOf(body, delimiter, 0);
		while (at >= 0) {
			int start = at + delimiter.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				break; // the closing delimiter
			}
			int next = indexOf(body, delimiter, start);
			if (next < 0) {
				break;
			}
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (headEnd > 0 && headEnd < next) {
				String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
				int end = next - 2; // the CRLF before the next delimiter
				byte[] content = new byte[Math.max(0, end - (headEnd + 4))];
				System.arraycopy(body, headEnd + 4, content, 0, content.length);
				String name = attribute(head, "name");
				if (name != null) {
					parts.put(name, content);
					String fileName = attribute(head, "filename");
					if (fileName != null) {
						fileNames.put(name, fileName);
					}
				}
			}
			at = next;
		}
	}

	/** The quoted value of name="..." in a part's headers (not the tail of filename= for "name"). */
	static String attribute(String head, String key) {
		int i = -1;
		do {
			i = head.indexOf(key + "=\"", i + 1);
		} while (i > 0 && Character.isLetter(head.charAt(i - 1)));
		if (i < 0) {
			return null;
		}
		int from = i + key.length() + 2;
		int to = head.indexOf('"', from);
		return to < 0 ? null : head.substring(from, to);
	}

	static int indexOf(byte[] data, byte[] what, int from) {
		outer: for (int i = from; i <= data.length - what.length; i++) {
			for (int k = 0; k < what.length; k++) {
				if (data[i + k] != what[k]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
