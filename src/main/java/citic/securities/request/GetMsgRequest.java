/*
 * Fetches chat messages for a session and message type, sending min_msg_id, and turns the reply
 * into ChatMsgInfo objects marked as received. When issuccessful is 0, parseResponse returns a
 * list, which is empty if count is 0 or less. Any other value throws RequestException carrying the
 * server's errorinfo, which BaseRequest reports as the failure message. Parameters travel only in
 * the URL query, since isBodyPost is false.
 */
package citic.securities.request;

import citic.securities.bean.ChatMsgInfo;
import citic.securities.activity.CiticApplication;
import citic.securities.utils.DateUtils;
import citic.securities.utils.HttpLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetMsgRequest extends BaseRequest {

	private final String tag = this.getClass().getSimpleName();

	@Override
	protected Object parseResponse(String strText)
			throws RequestException, JSONException {
		Object result = null;
		JSONObject jsnObj = new JSONObject(strText);
		HttpLog.logInfo("devtag", "content----jsnObj:" + jsnObj);
		// 0 means success; any other value is treated as a server error.
		int sucess = jsnObj.getInt("issuccessful");

		if (sucess == 0) {
			List<ChatMsgInfo> listChatInfo = new ArrayList<ChatMsgInfo>();
			int count = jsnObj.getInt("count");// 拿到count
			HttpLog.logDebug(tag, "count:" + count);
			// msg_content is read only when count is positive, and the loop runs over the array's
			// length rather than count.
			if (count > 0) {
				JSONArray arrMsgContent = jsnObj.getJSONArray("msg_content");
				int size = arrMsgContent.length();
				for (int i = 0; i < size; i++) {
					JSONObject obj = arrMsgContent.getJSONObject(i);
					String body = obj.getString("body");
					// With org.json a missing key makes getString throw JSONException, which fails
					// the whole response, and a JSON null comes back as the text "null".
					String from_id = obj.getString("from_id") == null ? ""
							: obj.getString("from_id");
					String thread_members = obj.getString("thread_members") == null ? ""
							: obj.getString("thread_members");
					String thread_id = obj.getString("thread_id") == null ? ""
							: obj.getString("thread_id");
					// A JSON null abstract arrives as the string "null" and is stored as an empty
					// string.
					String chat_abstract = obj.getString("abstract").equals(
							"null") ? "" : obj.getString("abstract");
					String from = obj.getString("from") == null ? "" : obj
							.getString("from");
					int msg_id = obj.getInt("msg_id");
					String msg_type = obj.getString("msg_type") == null ? ""
							: obj.getString("msg_type");
					String publish_time = obj.getString("publish_time") == null ? ""
							: obj.getString("publish_time");
					String url = obj.getString("url") == null ? "" : obj
							.getString("url");
					String strBody = new String(body);
					ChatMsgInfo info = new ChatMsgInfo();
					info.setBody(strBody);
					info.setChat_abstract(chat_abstract);
					info.setFrom(from);
					info.setFrom_id(from_id);
					info.setMsg_id(msg_id);
					info.setMsg_type(msg_type);
					// The compact time string is parsed by DateUtils and stored as milliseconds
					// from getTime.
					info.setPublish_time(DateUtils.parseCompact(publish_time)
							.getTime());
					info.setThread_id(thread_id);
					info.setThread_members(thread_members);
					info.setUrl(url);
					info.setChat_msg_type(ChatMsgInfo.RECEIVE_MSG);
					listChatInfo.add(info);
					HttpLog.logDebug(tag, "msg_id:"+msg_id);
					HttpLog.logDebug(tag, "body:"+body);
				}
				result = listChatInfo;
			}else{
				result = listChatInfo;
			}
		} else {
			String errMsg = jsnObj.getString("errorinfo");
			String strError = new String(errMsg);
			throw new RequestException(strError);
		}

		return result;
	}

	@Override
	protected String buildUrl() {
		return CiticApplication.infoCenterUrl + "/infoserver/cscgetmsg";
	}

	@Override
	protected String buildParams() {
		// params must be session id, message type and an Integer message id, in that order; a null
		// third value fails on unboxing.
		String sessionId = (String) params[0];
		String msg_type = (String) params[1];
		int msg_id = (Integer) params[2];
		StringBuffer sbParam = new StringBuffer();
		// Values are appended without URL encoding.
		sbParam.append("sessionid=").append(sessionId).append("&msg_type=")
				.append(msg_type).append("&min_msg_id=")
				.append(msg_id);
		HttpLog.logDebug(tag, "\n============================================>msg:"+msg_id);
		return sbParam.toString();
	}
	@Override
	protected boolean isBodyPost() {
		return false;
	}

}
