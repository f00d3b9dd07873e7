/*
 * Queries user status for the current session and staff member and returns a map for observers. On
 * success, "userstatus" holds the fundid strings in array order and "onlinecount" holds the count
 * as an Integer. A non-zero issuccessful throws RequestException with errorinfo. Parameters come
 * from CiticApplication, not from params.
 */
package citic.securities.request;

import citic.securities.activity.CiticApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetUserStateRequest extends BaseRequest{
	private final String tag = this.getClass().getSimpleName();
	@Override
	protected Object parseResponse(String strText) throws RequestException,
			JSONException {
		Object result = null;
		Map<String, Object> map = new HashMap<String, Object>();
		List<String> list = new ArrayList<String>();
		JSONObject jsnObj = new JSONObject(strText);
		int sucess = jsnObj.getInt("issuccessful");
		if (sucess == 0) {
			 JSONArray arr = jsnObj.getJSONArray("userstatus");
			 for (int i = 0; i < arr.length(); i++) {
				// Each userstatus element must be a JSON object, or the cast throws
				// ClassCastException.
				JSONObject status = (JSONObject)arr.get(i);
				String strFundid = status.getString("fundid");							
				list.add(strFundid);
			}
			 int onlinecount = jsnObj.getInt("onlinecount");
			 map.put("userstatus", list);
			 // onlinecount is boxed to Integer, so observers read the map as Map<String, Object>.
			 map.put("onlinecount", onlinecount);
			 result = map;
		} else {
			String errMsg = jsnObj.getString("errorinfo");
			String strError = new String(errMsg);
			throw new RequestException(strError);
		}
		return result;
	}

	@Override
	protected String buildUrl() {
		return CiticApplication.infoCenterUrl
				+ "/infoserver/cscgetuserstate";
	}

	@Override
	protected String buildParams() {
		StringBuffer sbParam = new StringBuffer();
		// Session id and staff id are read from global application state, so setParams is not
		// needed before execute.
		sbParam.append("sessionid=").append(CiticApplication.getSessionId());
		sbParam.append("&staffid=").append(
				CiticApplication.getCurrentUser().getStaffid());
		return sbParam.toString();
	}

	@Override
	protected boolean isBodyPost() {
		return false;
	}

}
