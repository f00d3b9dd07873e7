/*
 * Builds relative request paths for the branch-office JSON endpoints and turns their response
 * bodies into bean objects. The URL builders return query strings for the caller to send. Each
 * parse method takes the raw response, requires the root "code" to be 0, then copies fields into a
 * CoinfoBean, a BranchBean or a list of BranchBean. Every parser returns null for null or empty
 * input, a non-zero code, or a JSONException, which is printed rather than rethrown, so callers
 * must check for null. Branch detail and branch list parsing read the same field set and cut the
 * consult phone down to its first number.
 */
package citic.securities.api;

import citic.securities.bean.BranchBean;
import citic.securities.bean.BranchCityBean;
import citic.securities.bean.CoinfoBean;
import citic.securities.utils.CommonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 营业部接口之json解析
 */
public class BranchJsonParser {

	/**
	 * Returns the fixed relative path of the head-office info endpoint; it takes no parameters and
	 * encodes nothing.
	 */
	public static String getCoinfoUrl() {
		StringBuffer branchUrl = new StringBuffer();
		branchUrl.append("coinfo.json");
		return branchUrl.toString();
	}

	/**
	 * Appends yybdm to the query exactly as given, so "001" yields "branchList.json?yybdm=001";
	 * unlike getBranchListUrlByCity, no URL encoding is applied.
	 */
	public static String getBranchListUrlByYybdm(String yybdm) {
		StringBuffer branchUrl = new StringBuffer();
		branchUrl.append("branchList.json?").append("yybdm=").append(yybdm);
		return branchUrl.toString();

	}

	/**
	 * 业务总部信息
	 */
	public static CoinfoBean parseCoinfo(String jsonData) {
		if (jsonData != null && !"".equals(jsonData)) {
			JSONObject objectRoot;
			JSONObject object;
			try {

				objectRoot = new JSONObject(jsonData);
				// The code is compared as a string here and must equal "0"; any other value skips
				// parsing and ends at the final return null.
				String code = objectRoot.getString("code");
				if (code.equals("0")) {

					String cochname = objectRoot.getString("cochname");
					String coyybdm = objectRoot.getString("coyybdm");
					String coaddress = objectRoot.getString("coaddress");
					String coshort = objectRoot.getString("coshort");
					String cotel = objectRoot.getString("cotel");
					String coposition_x = objectRoot.getString("coposition_x");
					String coposition_y = objectRoot.getString("coposition_y");
					String coenname = objectRoot.getString("coenname");
					String cozip = objectRoot.getString("cozip");
					String cowebsite = objectRoot.getString("cowebsite");
					String msg = objectRoot.getString("msg");
					ArrayList<BranchCityBean> brunchcity = new ArrayList<BranchCityBean>();
					// Each brunchcity entry becomes one BranchCityBean, in array order; a missing
					// key in any entry throws JSONException and discards the whole CoinfoBean, not
					// just that city.
					JSONArray brunchcityarr = objectRoot.getJSONArray("brunchcity");
					for (int i = 0; i < brunchcityarr.length(); i++) {
						object = brunchcityarr.getJSONObject(i);
						String position_x = object.getString("position_x");
						String position_y = object.getString("position_y");
						String cityname = object.getString("cityname");
						String cityid = object.getString("cityid");
						brunchcity.add(new BranchCityBean(cityid, cityname, position_x, position_y));
					}
					return new CoinfoBean(cochname, coyybdm, coaddress, "" + code, coshort, msg, cotel, coposition_y,
							coposition_x, coenname, cozip, cowebsite, brunchcity);

				}

			} catch (JSONException e) {
				// The exception is only printed, so control falls through to return null and the
				// caller sees the same result as for a non-zero code.
				e.printStackTrace();
			}
		}
		return null;

	}

	/**
	 * 营业部详细信息解析
	 */
	public static BranchBean parseBranchDetail(String jsonData) {
		if (jsonData != null && !"".equals(jsonData)) {
			JSONObject objectRoot;
			JSONObject object;
			try {

				objectRoot = new JSONObject(jsonData);
				String code = objectRoot.getString("code");
				if (code.equals("0")) {

					// Detail fields sit in the nested "branchdetail" object, not at the root where
					// "code" is read.
					object = objectRoot.getJSONObject("branchdetail");
					int branchid = object.getInt("branchid");
					String branchName = object.getString("branchName");
					// Newline characters are removed from the name, so "Beijing\nBranch" becomes
					// "BeijingBranch"; address gets the same treatment below.
					if (branchName != null) {
						branchName = branchName.replace("\n", "");
					}
					int orgid = object.getInt("orgid");
					String address = object.getString("address");
					if (address != null) {
						address = address.replace("\n", "");
					}
					String postcode = object.getString("postcode");
					String area = object.getString("area");
					String code6 = object.getString("code6");
					String consignPhone = object.getString("consignPhone");
					String consultPhone = object.getString("consultPhone");
					String fax = object.getString("fax");
					String email = object.getString("email");
					String homepage = object.getString("homepage");
					String domainName = object.getString("domainName");
					String administrator = object.getString("administrator");
					String yybdm = object.getString("yybdm");
					String x = object.getString("x");
					String y = object.getString("y");
					String chief = object.getString("chief");
					String faOrg = object.getString("faOrg");
					String blogUserName = object.getString("blogUserName");
					String cmsEditor = object.getString("cmsEditor");

					// 咨询电话只保留第一个号码
					if (consultPhone.contains(",")) {
						// Only the first separator found in this order is used: ASCII comma,
						// space, full-width comma, ASCII semicolon, full-width semicolon. For
						// "010-1234 5678,010-9999" the comma matches first, giving "010-1234 5678"
						// with its space kept; a value with no separator stays whole.
						consultPhone = consultPhone.split(",")[0];
					} else if (consultPhone.contains(" ")) {
						consultPhone = consultPhone.split(" ")[0];

					} else if (consultPhone.contains("，")) {
						consultPhone = consultPhone.split("，")[0];

					} else if (consultPhone.contains(";")) {
						consultPhone = consultPhone.split(";")[0];
					} else if (consultPhone.contains("；")) {
						consultPhone = consultPhone.split("；")[0];
					}

					return new BranchBean(branchid, branchName, orgid, address, postcode, area, code6,
							consignPhone, consultPhone, fax, email, homepage, domainName, administrator, yybdm, x, y,
							chief, faOrg, blogUserName, cmsEditor);

				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;

	}

	/**
	 * The city name is URL-encoded through CommonUtils before it is appended, so non-ASCII city
	 * names can be placed in the query.
	 */
	public static String getBranchListUrlByCity(String city) {
		StringBuffer branchUrl = new StringBuffer();
		city = CommonUtils.urlEncode(city);
		branchUrl.append("branchList.json?").append("city=").append(city);
		return branchUrl.toString();

	}

	/**
	 * 营业部列表解析
	 */
	public static ArrayList<BranchBean> parseBranchList(String jsonData) {
		if (jsonData != null && !"".equals(jsonData)) {
			JSONObject objectRoot;
			JSONObject object;
			try {

				objectRoot = new JSONObject(jsonData);
				// Here code is read with getInt and compared to 0, whereas the other two parsers
				// compare a string to "0".
				int code = objectRoot.getInt("code");
				if (code == 0) {
					ArrayList<BranchBean> brunchList = new ArrayList<BranchBean>();
					// An empty "brunchone" array gives an empty list rather than null; because the
					// try wraps the whole loop, one malformed entry makes the method return null
					// for all of them.
					JSONArray jsonArray = objectRoot.getJSONArray("brunchone");
					for (int i = 0; i < jsonArray.length(); i++) {
						object = jsonArray.getJSONObject(i);
						int branchid = object.getInt("branchid");
						String branchName = object.getString("branchName");
						if (branchName != null) {
							branchName = branchName.replace("\n", "");
						}
						int orgid = object.getInt("orgid");
						String address = object.getString("address");
						if (address != null) {
							address = address.replace("\n", "");
						}
						String postcode = object.getString("postcode");
						String area = object.getString("area");
						String code6 = object.getString("code6");
						String consignPhone = object.getString("consignPhone");
						String consultPhone = object.getString("consultPhone");
						String fax = object.getString("fax");
						String email = object.getString("email");
						String homepage = object.getString("homepage");
						String domainName = object.getString("domainName");
						String administrator = object.getString("administrator");
						String yybdm = object.getString("yybdm");
						String x = object.getString("x");
						String y = object.getString("y");
						String chief = object.getString("chief");
						String faOrg = object.getString("faOrg");
						String blogUserName = object.getString("blogUserName");
						String cmsEditor = object.getString("cmsEditor");
						// 咨询电话只保留第一个号码
						if (consultPhone.contains(",")) {
							// Same first-number rule as parseBranchDetail, except that a
							// full-width semicolon is not checked, so "0101；0102" is kept whole
							// here.
							consultPhone = consultPhone.split(",")[0];
						} else if (consultPhone.contains(" ")) {
							consultPhone = consultPhone.split(" ")[0];

						} else if (consultPhone.contains("，")) {
							consultPhone = consultPhone.split("，")[0];

						} else if (consultPhone.contains(";")) {
							consultPhone = consultPhone.split(";")[0];
						}
						BranchBean bb = new BranchBean(branchid, branchName, orgid, address, postcode, area, code6,
								consignPhone, consultPhone, fax, email, homepage, domainName, administrator, yybdm, x,
								y, chief, faOrg, blogUserName, cmsEditor);
						brunchList.add(bb);
					}

					// Entries keep the order of the JSON array.
					return brunchList;

				}

			} catch (JSONException e) {
				// Printed and swallowed; any list built so far is dropped and null is returned.
				e.printStackTrace();
			}
		}
		return null;

	}

}
