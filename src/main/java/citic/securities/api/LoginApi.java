/*
 * Builds the login-related request paths and parses their JSON replies. parseSessionAndKey reads a
 * session id and an integer random key. getLoginUrl takes a session id, sends it as a parameter
 * and also uses its bytes as the AES key for the passwords. parseLoginResult turns the login reply
 * into a MobilecscloginBean, and getUserTokenUrl builds the device-token upload path with current
 * timestamps.
 */
package citic.securities.api;

import citic.securities.bean.CscgetsessionandkeyBean;
import citic.securities.bean.MobilecscloginBean;
import citic.securities.utils.CommonUtils;
import citic.securities.utils.DateUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginApi {
	
	/**
	 * 解析获取sessionId 和randKey 返回
	 * @param result
	 * @return CscgetsessionandkeyBean
	 * */
	public static CscgetsessionandkeyBean parseSessionAndKey(String result){
		
		CscgetsessionandkeyBean cscgetsessionandkeyBean;
		// Returns a bean only when issuccessful is 0. A non-zero status, empty input or a JSON
		// error returns null; JSON errors include a missing sessionid or a non-integer randkey.
		if (null != result && !"".equals(result)) {
			
			try {
				JSONObject jsonObject = new JSONObject(result);
				
				int issuccessful = jsonObject.getInt("issuccessful");
				String sessionId;
				int randKey;
				if (issuccessful == 0) {//issuccessful == 0 成功
					
					sessionId = jsonObject.getString("sessionid");
					randKey = jsonObject.getInt("randkey");
					cscgetsessionandkeyBean = new CscgetsessionandkeyBean(issuccessful, sessionId, randKey);
					return cscgetsessionandkeyBean;
					
				}else{
					return null;
				}
				
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
		
		return null;
		
	}
	
    /**
	 * 获取sessionId 和randKey
	 * 
	 * @return sessionAndKeyUrl
	 * */
	public static String getSessionAndKeyUrl() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("/infoserver/cscgetsessionandkey");
		return buffer.toString();
	}
	
	/**
	 * 上传用户设备token的请求地址
	 * @param userId
	 * @param deviceToken
	 * @return String
	 */
	public static String getUserTokenUrl(String userId, String deviceToken) {
        
		StringBuffer buffer= new StringBuffer();
		// The two timestamps come from separate DateUtils.nowDateTime() calls, so they can differ
		// if the clock moves between them. userId and deviceToken are appended unencoded, and
		// status is fixed at 1.
		buffer.append("insertUserTokenMsg.json?").append("userId=").append(userId).append("&deviceToken=")
		  .append(deviceToken).append("&status=").append(1).append("&createTime=").append(DateUtils.nowDateTime())
		  .append("&modifyTime=").append(DateUtils.nowDateTime()).append("&destFlg=").append("ht_gphone");
		
		
		return buffer.toString();
	}

	/**
	 * 获取登陆URL
	 * 
	 * @param userId
	 * @param password
	 * @param sessionId
	 * @param version
	 * @param source
	 * @param reserved
	 * @param crmPassword
	 * @return LoginURL
	 * */
	public static String getLoginUrl(String userId, String password,
			String sessionId, String version,String source,String reserved,String crmPassword) {
		StringBuffer buffer= new StringBuffer();
		// The password is AES-encrypted with the session id's bytes as the key, then sent as hex
		// via CommonUtils.toHex. Both getBytes calls use the platform default charset.
		buffer.append("/infoserver/mobilecscmlogin?").append("userid=").append(userId).append("&password=")
		.append(CommonUtils.toHex(CommonUtils.aesEncrypt(password.getBytes(), sessionId.getBytes()))).append("&sessionid=").append(sessionId).append("&version=").append(version)
		.append("&source=").append(source);
		// crmPassword must be non-null. An empty string omits the parameter, and unlike the main
		// password, its hex form is trimmed.
		if(!crmPassword.equals("")) {
			buffer.append("&crmpassword=").append(CommonUtils.toHex(CommonUtils.aesEncrypt(crmPassword.getBytes(), sessionId.getBytes())).trim());
		}
		return buffer.toString();
	}

	/**
	 * 解析获取登陆后的用户信息
	 * @param result
	 * @return MobilecscloginBean
	 * */
	public static MobilecscloginBean parseLoginResult(String result) {
		
		if (null != result && !"".equals(result)) {
			
			try {
				JSONObject jsonObject = new JSONObject(result);
				
				int issuccessful = jsonObject.getInt("issuccessful");

				if (issuccessful == 0) {//issuccessful == 0 成功
					
					String staffid = jsonObject.getString("staffid");
					String staffname = jsonObject.getString("staffname");
					int iscrmuser = jsonObject.getInt("iscrmuser");
					// When iscrmuser is 1, a staffinfo object is required and the nine-argument
					// bean is built; any other value builds the four-argument bean without staff
					// details. A missing staffinfo object or field makes the method return null.
					if(iscrmuser == 1) {
						JSONObject staffinfo = jsonObject.getJSONObject("staffinfo");
						
						String staff_no = staffinfo.getString("staff_no");
						String staff_name = staffinfo.getString("staff_name");
						String mobile_phone = staffinfo.getString("mobile_phone");
						String depart_code = staffinfo.getString("depart_code");
						String yybdm = staffinfo.getString("yybdm");
						
						return new MobilecscloginBean(issuccessful,
								staffid, staffname, iscrmuser, staff_no, staff_name, mobile_phone, depart_code,yybdm);
					}
					
					return new MobilecscloginBean(issuccessful,
							staffid, staffname, iscrmuser);
				}else{
					return null;
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
		return null;
	}
	
	
}
