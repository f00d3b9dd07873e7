/*
 * Sends an action message, with msg_type fixed at "6", to a thread's members. On success it
 * returns the text "发送成功"; a non-zero issuccessful throws RequestException with errorinfo.
 * buildParams expects nine strings in order: session id, thread id, members, url, end time, title,
 * body, from and from id. The query is sent only in the URL.
 */
package citic.securities.request;

import citic.securities.activity.CiticApplication;

import org.json.JSONException;
import org.json.JSONObject;

public class SendActionMsgRequest extends BaseRequest {

	@Override
	protected Object parseResponse(String strText)
			throws RequestException, JSONException {
		Object result;
		JSONObject jsnObj = new JSONObject(strText);
		int sucess = jsnObj.getInt("issuccessful");
		if (sucess == 0) {
			result = "发送成功";
		} else {
			String errMsg = jsnObj.getString("errorinfo");
			String strError = new String(errMsg);
			throw new RequestException(strError);
		}
		return result;
	}

	@Override
	protected String buildUrl() {
		return CiticApplication.infoCenterUrl + "/infoserver/cscsendactionmsg";
	}

	@Override
	protected String buildParams() {
		String sessionid = (String) params[0];
		// The message type is fixed, so callers cannot choose it.
		String msg_type = "6";
		String thread_id =(String)params[1];
		String thread_members =(String)params[2];// 接收人
		String url = (String)params[3];// 跳转地址
		String end_time = (String)params[4];// 时间
		String title = (String)params[5];// 标题
		String body = (String)params[6];						
		String from = (String)params[7];
		String from_id = (String)params[8];

		StringBuilder sbParam = new StringBuilder();
		// Values are appended without URL encoding, and summary is always sent empty.
		sbParam.append("sessionid=").append(sessionid).append("&msg_type=")
				.append(msg_type).append("&thread_id=").append(thread_id).append("&thread_members=").append(thread_members)
				.append("&from=").append(from).append("&from_id=").append(from_id).append("&body=").append(body)
				.append("&url=").append(url).append("&end_time="
						+ end_time).append("&title=").append(title).append("&summary=");
		return sbParam.toString();
	}

	@Override
	protected boolean isBodyPost() {
		return false;
	}

}
