/*
 * Posts to the same cscsendpersonalmsg endpoint as SendPersonalMsgRequest, but sends
 * thread_members instead of a body. It returns an empty string on success and throws
 * RequestException with errorinfo on a non-zero issuccessful. buildParams expects session id,
 * flag, thread id, members and from, in that order, and sends them only in the URL.
 */
package citic.securities.request;

import citic.securities.activity.CiticApplication;

import org.json.JSONException;
import org.json.JSONObject;

public class SendSessionMsgRequest extends BaseRequest {


	@Override
	protected Object parseResponse(String strText)
			throws RequestException, JSONException {
		Object result;
		JSONObject jsnObj = new JSONObject(strText);
		int sucess = jsnObj.getInt("issuccessful");
		if (sucess != 0) {
			String errMsg = jsnObj.getString("errorinfo");
			String strError = new String(errMsg);
			throw new RequestException(strError);
		}
		result = "";
		return result;
	}


	@Override
	protected String buildUrl() {
		return CiticApplication.infoCenterUrl + "/infoserver/cscsendpersonalmsg";
	}

	@Override
	protected String buildParams() {
		String sessionid = (String)params[0];
		String flag = (String)params[1];
		String thread_id =(String)params[2];
		String threadmems =(String)params[3];
		String from = (String)params[4];
		StringBuffer sbParam = new StringBuffer();
		sbParam.append("sessionid=").append(sessionid).append("&flag=").append(flag).append("&thread_id=").append(thread_id);
		// No value is URL-encoded.
		sbParam.append("&thread_members=").append(threadmems).append("&from=").append(from);
		return sbParam.toString();
	}

	@Override
	protected boolean isBodyPost() {
		return false;
	}
}
