/*
 * Builds the contacts-service request path and parses its JSON reply into ContactsBean objects.
 * parseContacts requires "issuccessful" to be 0 and reads each entry of the "countactinfo" array.
 * Null or empty input, a non-zero flag or any JSONException yields null, while an empty array
 * yields an empty list.
 */
package citic.securities.api;

import citic.securities.bean.ContactsBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactsJsonParser {
	/**
	 * 获取通讯录接口
	 */
	public static String getContactsUrl(String sessionid, String staffid, String searchkey) {
		// sessionid and staffid are always appended and none of the values is encoded; with
		// sessionid "s1", staffid "7" and a null searchkey the result is
		// "/infoserver/csccontact?sessionid=s1&staffid=7".
		StringBuffer url = new StringBuffer();
		url.append("/infoserver/csccontact?").append("sessionid=").append(sessionid);
		url.append("&staffid=").append(staffid);
		// searchkey is added only when it is non-null and non-empty.
		if(searchkey != null && !searchkey.equals("")){
			url.append("&searchkey=").append(searchkey);
		}
		
		return url.toString();
	}

	/**
	 * 解析通信录接口
	 */
	public static ArrayList<ContactsBean> parseContacts(String jsonData) {
		if (jsonData != null && !"".equals(jsonData)) {
			JSONObject obj;

			try {
				obj = new JSONObject(jsonData);
				int code = obj.getInt("issuccessful");
				if (code == 0) {
					JSONArray arrayUrl = obj.getJSONArray("countactinfo");
					ArrayList<ContactsBean> data = new ArrayList<ContactsBean>();
					for (int i = 0; i < arrayUrl.length(); i++) {
						JSONObject item = arrayUrl.getJSONObject(i);
						String staff_no = item.getString("staff_no");
						String staff_name = item.getString("staff_name");
						String sex = item.getString("sex");
						String mobile = item.getString("mobile");
						String office_tel = item.getString("office_tel");
						String staff_email = item.getString("staff_email");
						String department_name = item.getString("department_name");
						String parent_department_name = item.getString("parent_department_name");
						// Every bean receives the literal "0" as its last argument, whatever the
						// response holds.
						ContactsBean sb = new ContactsBean(staff_no, staff_name, sex, mobile, office_tel, staff_email, department_name, parent_department_name, "0");
						data.add(sb);
						
					}

					return data;
				}

			} catch (JSONException e) {
				// A missing key in any entry ends here, so the whole list is lost and null is
				// returned.
				e.printStackTrace();
			}
		}
		return null;
	}
}
