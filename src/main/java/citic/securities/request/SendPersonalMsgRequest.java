/*
 * Sends a personal chat message and returns an empty string on success. A non-zero issuccessful
 * throws RequestException with errorinfo. Only the message body is URL-encoded, and isBodyPost is
 * true, so the query also goes as the request body.
 */
package citic.securities.request;

import citic.securities.activity.CiticApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class SendPersonalMsgRequest extends BaseRequest {

	@Override
	protected Object parseResponse(String strText)
			throws RequestException, JSONException {
		Object result;
		JSONObject jsnObj = new JSONObject(strText);
		int sucess = jsnObj.getInt("issuccessful");
		if (sucess == 0) {
			result = "";
		} else {
			String errMsg = jsnObj.getString("errorinfo");
			String strError = new String(errMsg);
			throw new RequestException(strError);
		}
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
		// The params order is session id, flag, thread id, body, body type, from; body is index 3
		// even though it is read after indexes 4 and 5.
		String body_type =(String)params[4];
		String from = (String)params[5];
		String body = (String)params[3];
		try {
			// UTF-8 is always supported, so this catch is not reached in practice; if it were, the
			// raw body would be sent.
			body = URLEncoder.encode(body, "UTF-8");
		} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
		}

		StringBuffer sbParam = new StringBuffer();
		// abstract is always sent with an empty value.
		sbParam.append("sessionid=").append(sessionid).append("&flag=").append(flag).append("&thread_id=").append(thread_id)
				.append("&abstract=").append("&body=")
				.append(body).append("&body_type=").append(body_type).append("&from=")
				.append(from);

		return sbParam.toString();
	}

	@Override
	protected boolean isBodyPost() {
		return true;
	}

}
