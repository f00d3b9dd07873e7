/*
 * Builds relative request paths for the infoserver customer endpoints and parses their JSON
 * replies into StockConsumerBean and IntentConsumerBean objects. Every parser checks issuccessful
 * and reads the payload only when it is 0. The URL builders take the session id, staff id and
 * branch code from CiticApplication's current state, so most of them need a logged-in user. Some
 * parsers write totals back to static counters on CiticApplication. The two search methods filter
 * only the lists already cached there, so they see whatever earlier loads stored.
 */
package citic.securities.api;

import android.content.Context;

import citic.securities.activity.CiticApplication;
import citic.securities.bean.IntentConsumerBean;
import citic.securities.bean.StockConsumerBean;
import citic.securities.cache.UserPrefs;
import citic.securities.utils.HttpLog;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomerApi {

	/** parse stock consumer
	 * @param result
	 * @param context
	 * @return
	 */
	public static StockConsumerBean parseStockConsumer(String result,Context context) {
		// The bean is created up front, so several cases return an empty bean rather than null:
		// empty input, a reply whose issuccessful is not 0, and malformed JSON. Only a missing
		// userbaseinfo array yields null.
		StockConsumerBean stockConsumer = new StockConsumerBean();
		if (null != result && !"".equals(result)) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				// A missing issuccessful key throws JSONException, which the handler below logs
				// before the empty bean is returned.
				int issuccessful = (Integer) jsonObject.getInt("issuccessful");
				if (issuccessful == 0) {
					JSONArray userbaseinfoArray = null;
					try {
						userbaseinfoArray = jsonObject.getJSONArray("userbaseinfo");
					} catch (Exception e) {
						return null;
					}
					
					int userbaseinfoCount = userbaseinfoArray.length();
					// Every entry writes into the same bean, so with several entries the fields
					// hold the last entry's values. An empty array returns the bean with nothing
					// set.
					for (int i = 0; i < userbaseinfoCount; i++) {
						JSONObject userbaseinfo = (JSONObject) userbaseinfoArray.get(i);
						userbaseinfo.getInt("serverid"); 
						String custid = userbaseinfo.getString("custid");
						String fullname = userbaseinfo.getString("fullname");
						String birthday = userbaseinfo.getString("birthday");
						String email = userbaseinfo.getString("email");
						String sex = userbaseinfo.getString("sex");
						String mobileno = userbaseinfo.getString("mobileno");
						
						stockConsumer.setDepement(custid);
						stockConsumer.setName(fullname);
						stockConsumer.setBirthday(birthday);
						stockConsumer.setEmail(email);
						
						// sex is parsed only when it is neither the text "null" nor empty. For
						// example, "1" sets 1, while "null" leaves the bean's default.
						if (!("null".equals(sex)) && (null != sex) && !("".equals(sex))) {
							stockConsumer.setSex(Integer.parseInt(sex));
						}
						
						stockConsumer.setPhoneNumber(mobileno);	
						// The phone number is saved in UserPrefs under "phone" only when it is
						// non-empty, so an empty reply value leaves any previously saved number in
						// place.
						if (!("".equals(mobileno)) && null != mobileno) {
							UserPrefs.getInstance(context).putString("phone",mobileno);
						}	
					}
					return stockConsumer;
				}
			} catch (JSONException e) {
				HttpLog.logError("citic", "Exception is : " + e.toString());
			}
		}
		return stockConsumer;
	}
	
	
	/** get user info url
	 * @return
	 */
	public static String getUserInfoUrl() {
		// Unlike getUserInfoPageUrl, this requires CiticApplication.getCurrentUser() to be
		// non-null, because its staff id is read directly.
		StringBuffer url = new StringBuffer();
		url.append("infoserver/cscgetuserinfo?");
		url.append("sessionid="+CiticApplication.getSessionId());
		url.append("&staffid="+CiticApplication.getCurrentUser().getStaffid());
		return url.toString();
	}
	
	/**
	 * 分页获取客户信息的请求地址
	 * @param currentPager
	 * @param rowsPerPager
	 * @return
	 */
	public static String getUserInfoPageUrl(int currentPager,int rowsPerPager){
		StringBuffer url = new StringBuffer();
		// Without a current user nothing is appended and the method returns an empty string.
		if (CiticApplication.getCurrentUser() != null) {
			url.append("infoserver/cscgetuserinfo?");
			url.append("sessionid="+CiticApplication.getSessionId());
			url.append("&staffid="+CiticApplication.getCurrentUser().getStaffid());
			// Both arguments are sent unchanged: for example, (2, 20) adds "&offset=2&rows=20".
			url.append("&offset="+currentPager);
			url.append("&rows="+rowsPerPager);
		}

		return url.toString(); 
	}

	/** get intention info url
	 * @param consumer
	 * @return
	 */
	public static String getIntentionInfoUrl(IntentConsumerBean consumer) {
		StringBuffer url = new StringBuffer();
		// Only the five free-text fields pass through encodeOrEmpty, which turns null into an
		// empty parameter. The other getters are concatenated unencoded, and a null from any of
		// them is written as the text "null".
		String name = encodeOrEmpty(consumer.getName());  //姓名
		String addr = encodeOrEmpty(consumer.getDetailAddress());  //客户地址
		String company = encodeOrEmpty(consumer.getCompanyName());
		String avocation = encodeOrEmpty(consumer.getHobby());   //兴趣爱好
		String remark = encodeOrEmpty(consumer.getRemark());
        //参数拼接
		url.append("infoserver/cscintentioninfo?");
		url.append("sessionid="+CiticApplication.getSessionId());
		// actiontype selects the operation on this shared endpoint: i here, d in the delete
		// builders, and s in the query builders.
		url.append("&clienttype="+"client");
		url.append("&actiontype="+"i");
		url.append("&custname="+name);
		url.append("&sex="+consumer.getSex());
		url.append("&birthday="+consumer.getBirthday());
		url.append("&province="+consumer.getProvince());
		url.append("&city="+consumer.getCity());
		url.append("&addr="+addr);
		url.append("&postid="+consumer.getPostCode());
		url.append("&mobileno="+consumer.getPhoneNum());
		url.append("&faxno="+consumer.getFax());
		url.append("&email="+consumer.getCompanyEmail());
		url.append("&qq="+consumer.getQq());
		// income is parsed and re-rendered as a double, so "5000" is sent as "5000.0". A null or
		// non-numeric income throws from parseDouble, and no URL is returned.
		url.append("&income="+Double.parseDouble(consumer.getIncome()));
		url.append("&company="+company);
		url.append("&contact="+consumer.getContactWay());
		url.append("&contactfrep="+consumer.getContactGhz());
		url.append("&avocation="+avocation);
		// The branch comes from the logged-in user's yybdm, not from the bean, so a current user
		// must exist.
		url.append("&branch="+CiticApplication.getCurrentUser().getYybdm());
		url.append("&idtype=" + consumer.getCardType());
		url.append("&idno=" + consumer.getCradNumber());
		url.append("&status=" + consumer.getStatus());
		url.append("&remark=" + remark);
		return url.toString();
	}
	
	public static String getUserBaseInfoUrl (String fundId) {
		// A null or empty fund id gives an empty string instead of a URL. Otherwise the fund id is
		// appended unencoded.
		if ("".equals(fundId) || fundId == null) {
			return "";
		}
		StringBuffer urlStr = new StringBuffer();
		urlStr.append("infoserver/cscgetuserbaseinfo?sessionid="+CiticApplication.getSessionId());
		urlStr.append("&fundid="+fundId);
		return urlStr.toString();
	}
	
	public static String getIntentionDeleteUrl(String custId, String name) {
		// Both arguments must be non-empty. If either is empty, or there is no current user, the
		// result is an empty string.
		if ("".equals(custId) || custId == null) {
			return "";
		}
		if ("".equals(name) || name == null) {
			return "";
		}
		StringBuffer urlStr = new StringBuffer();
		// Only the name is encoded, with URLEncoder's single-argument form. custId is appended as
		// given.
		String custname = URLEncoder.encode(name);
		if (CiticApplication.getCurrentUser() != null) {
			urlStr.append("infoserver/cscintentioninfo?sessionid="+CiticApplication.getSessionId());
			urlStr.append("&clienttype="+"client");
			urlStr.append("&actiontype="+"d");
			urlStr.append("&custid="+custId);
			urlStr.append("&custname="+custname);
		
		 
		}
		return urlStr.toString();
	}
	
	/** parse intention clients
	 * @param type
	 * @param jsonObject
	 * @return
	 * @throws JSONException
	 */
	private static ArrayList<IntentConsumerBean> parseIntentionClients(int type, JSONObject jsonObject)
			throws JSONException {
		// Returns an empty list when the reply has no intentionclient array, so a reply with no
		// entries is not treated as an error.
		ArrayList<IntentConsumerBean> intentConsumers = null;
		JSONArray intentionclientArray = null;
		try {
			intentionclientArray = jsonObject.getJSONArray("intentionclient");
		} catch (JSONException e) {
			HttpLog.logInfo("Citic", "解析json数据有误。（可能是联系人为空，没有intentionclient字段）");
			return new ArrayList<IntentConsumerBean>();
		} catch (Exception e) {
			// Any other failure while fetching the array returns null rather than an empty list.
			return intentConsumers;
		}
		intentConsumers = new ArrayList<IntentConsumerBean>();
		
		int intentionclientCount = intentionclientArray.length();
		for (int i=0; i<intentionclientCount; i++) {	
			// Each key below is read with getString or getInt, so a missing key throws
			// JSONException out of this method. parseIntentionList then keeps its own empty list
			// and discards the entries parsed so far.
			JSONObject intentionclient = (JSONObject) intentionclientArray.get(i);
			IntentConsumerBean intentConsumer = new IntentConsumerBean();
			
			String custId = intentionclient.getString("custid");
			String custName = intentionclient.getString("custname");
			String idType = intentionclient.getString("idtype");
			String idNo = intentionclient.getString("idno");
			String sex = intentionclient.getString("sex");
			String province = intentionclient.getString("province");
			String city = intentionclient.getString("city");
			String addr = intentionclient.getString("addr");
			String postId = intentionclient.getString("postid");
			String mobileNo = intentionclient.getString("mobileno");
			String faxNo = intentionclient.getString("faxno");
			String email = intentionclient.getString("email");
			String qq = intentionclient.getString("qq");
			String company = intentionclient.getString("company");
			String income = intentionclient.getString("income");
			String contact = intentionclient.getString("contact");
			String contactFrep = intentionclient.getString("contactfrep");
			String avocation = intentionclient.getString("avocation");
			String remark = intentionclient.getString("remark");
			int status = intentionclient.getInt("status");
			String createUserId = intentionclient.getString("createuserid");
			String branch = intentionclient.getString("branch");
			String createTime = intentionclient.getString("createtime");
			if (null != intentConsumer) {
				// The fixed 273 is overwritten further down by the type argument, so the bean
				// keeps the caller's type.
				intentConsumer.setConsumerType(273);
			    intentConsumer.setCustId(custId);
			    intentConsumer.setName(custName);
			    intentConsumer.setCradNumber(idNo);
			    intentConsumer.setProvince(province);
			    intentConsumer.setCity(city);
			    intentConsumer.setDetailAddress(addr);
			    intentConsumer.setPostCode(postId);
			    intentConsumer.setPhoneNum(mobileNo);
			    intentConsumer.setFax(faxNo);
			    intentConsumer.setCompanyEmail(email);
			    intentConsumer.setQq(qq);
			    intentConsumer.setCompanyName(company);
			    intentConsumer.setIncome(income);
			    intentConsumer.setHobby(avocation);
			    intentConsumer.setRemark(remark);
			    intentConsumer.setStatus(status);
			    intentConsumer.setCreateUserId(createUserId);
			    intentConsumer.setCreateTime(createTime);
			    intentConsumer.setConsumerType(type);
			// These setters run in order inside one try block, so the first non-numeric value
			// stops the rest. For example, a sex of "" leaves card type, contact way, contact
			// frequency and branch unset. The fields set above are kept, and the bean is still
			// added to the list.
			try {
			    intentConsumer.setSex(Integer.parseInt(sex));
			    intentConsumer.setCardType(idType);
			    intentConsumer.setContactWay(Integer.parseInt(contact));
			    intentConsumer.setContactGhz(Integer.parseInt(contactFrep));
			    intentConsumer.setBranch(Integer.parseInt(branch));
			} catch (NumberFormatException nfe) {
				HttpLog.logInfo("Citic", "返回数据格式有误,不能转换成int类型");
			 }
			}					
			intentConsumers.add(intentConsumer);					
		}
		return intentConsumers;
	}

	/** parse Intention List
	 * @param result
	 * @param type 273 意向个人客户，293 意向单位客户
	 * @return 意向客户列表
	 */
	public static ArrayList<IntentConsumerBean> parseIntentionList(String result, int type) {
		// Null or empty input returns null. Otherwise the result is null unless issuccessful is 0
		// or the JSON parses.
		if ((null != result) && (!("".equals(result)))) {
		ArrayList<IntentConsumerBean> inetentConsumers = null;
		try {
			JSONObject jsonObject = new JSONObject(result);
			int issuccessful = jsonObject.getInt("issuccessful");
			if (issuccessful == 0) {			
				// This empty list is created before the switch. It is what the caller gets when
				// the type is other than 273 or 293, when a count key is missing, or when either
				// helper throws JSONException.
				inetentConsumers = new ArrayList<IntentConsumerBean>();
				
				switch (type) {
				case 273:
					// The server's total is stored on CiticApplication before the entries are
					// parsed, so it is updated even if parsing the entries fails.
					CiticApplication.intentClientTotal = Integer.parseInt(String.valueOf((jsonObject.getInt("intentionclientcount"))));
					inetentConsumers = parseIntentionClients(type, jsonObject);
					break;
				case 293:
					CiticApplication.intentCompanyTotal = Integer.parseInt(String.valueOf((jsonObject.getInt("intentioncompanycount"))));
					inetentConsumers = parseIntentionCompanies(jsonObject);
					break;
				}
			}
		} catch (JSONException e) {
			HttpLog.logInfo("Citic", "解析json数据有误。");
			return inetentConsumers;
		}		
		return inetentConsumers;
		}
		return null;
	}
	
	/** parse intention companies
	 * @param jsonObject
	 * @return
	 * @throws JSONException
	 */
	private static ArrayList<IntentConsumerBean> parseIntentionCompanies(JSONObject jsonObject)
	throws JSONException {
		// Follows the same contract as parseIntentionClients. An absent intentioncompany array
		// gives an empty list, any other failure fetching it gives null, and a missing key in any
		// entry throws JSONException.
		ArrayList<IntentConsumerBean> intentConsumers = null;
		JSONArray intentioncompanyArray = null;
		try {
			intentioncompanyArray = jsonObject.getJSONArray("intentioncompany");
		} catch (JSONException e) {
			HttpLog.logInfo("Citic", "解析json数据有误。（可能是联系人为空，没有intentioncompany字段）");
			return new ArrayList<IntentConsumerBean>();
		} catch (Exception e) {
			return intentConsumers;
		}
		intentConsumers = new ArrayList<IntentConsumerBean>();
			
			int intentioncompanyCount = intentioncompanyArray.length();
			for (int i=0; i<intentioncompanyCount; i++) {
				JSONObject intentioncompany = (JSONObject) intentioncompanyArray.get(i);
				IntentConsumerBean intentConsumer = new IntentConsumerBean();
				
				// companycode must be an integer in the JSON; it is stored on the bean as text
				// through String.valueOf.
				int companycode = intentioncompany.getInt("companycode");
				String company = intentioncompany.getString("company");
				String province = intentioncompany.getString("province");
				String city = intentioncompany.getString("city");
				String address = intentioncompany.getString("address");
				String postId = intentioncompany.getString("postid");
				String comKind = intentioncompany.getString("com_kind");
				String comIndustry = intentioncompany.getString("com_industry");
				String businessrange = intentioncompany.getString("businessrange");
				String registercode = intentioncompany.getString("registercode");
				String organizationcode = intentioncompany.getString("organizationcode");
				String capital = intentioncompany.getString("capital");
				String employeecnt = intentioncompany.getString("employeecnt");
				String boss = intentioncompany.getString("boss");
				String comEmail = intentioncompany.getString("com_email");
				String comWebsite = intentioncompany.getString("com_website");
				String comMarket = intentioncompany.getString("com_market");
				String comTelNo = intentioncompany.getString("com_telno");
				String stkcode = intentioncompany.getString("stkcode");
				String remark = intentioncompany.getString("remark");
				int status = intentioncompany.getInt("status");
				String createUserId = intentioncompany.getString("createuserid");
				String branch = intentioncompany.getString("branch");
				String createTime = intentioncompany.getString("createtime");
				
				if (null != intentConsumer) {
					// Company entries are always tagged 293 here, whereas the client parser takes
					// its type from the argument.
					intentConsumer.setConsumerType(293);
					intentConsumer.setCompanyId(String.valueOf(companycode));
					intentConsumer.setName(company);
				    intentConsumer.setProvince(province);
				    intentConsumer.setCity(city);
				    intentConsumer.setDetailAddress(address);
				    intentConsumer.setPostCode(postId);
				    intentConsumer.setCategory(comIndustry);
				    intentConsumer.setBusinessScope(businessrange);
				    intentConsumer.setRegisteredNo(registercode);
				    intentConsumer.setOrganizationCode(organizationcode);
				    intentConsumer.setRegisteredCapital(capital);
				    intentConsumer.setEmployeeNumber(employeecnt);
				    intentConsumer.setCorp(boss);
				    intentConsumer.setCompanyEmail(comEmail);
				    intentConsumer.setWebAaddress(comWebsite);
				    intentConsumer.setListingLocation(comMarket);
				    intentConsumer.setCompanSwitchboard(comTelNo);
				    intentConsumer.setStockCode(stkcode);
				    intentConsumer.setRemark(remark);
				    intentConsumer.setStatus(status);
				    intentConsumer.setCreateUserId(createUserId);
				    intentConsumer.setCreateTime(createTime);
				// branch is parsed before com_kind, so a non-numeric branch also leaves the
				// business type unset. This block catches any Exception, not only number format
				// errors.
				try {
				    intentConsumer.setBranch(Integer.parseInt(branch));
				    intentConsumer.setBusinessType(Integer.parseInt(comKind));
				} catch(Exception nfe) {
					HttpLog.logInfo("Citic", "返回数据格式有误,不能转换成int类型");
				  }	
				}
				intentConsumers.add(intentConsumer);		
			}
		return intentConsumers;
	}
	
	public static String getBranchListUrl(){
		StringBuffer url = new StringBuffer();

		url.append("branchList.json?");
		// Needs a current user, because the branch code yybdm is read from it and appended
		// unencoded.
		url.append("yybdm="+CiticApplication.getCurrentUser().getYybdm());

		return url.toString(); 
	}

	/** get company intention info url
	 * @param company
	 * @return
	 */
	public static String getCompanyIntentionInfoUrl(IntentConsumerBean company) {
		StringBuffer url = new StringBuffer();
		
		// A null company yields an empty string. A non-null company needs a current user, because
		// branch is read from that user.
		if (company != null) {
			// Eight free-text fields are encoded, with null becoming empty. The rest, including
			// email and switchboard number, are appended exactly as the getters return them.
			String company2 = encodeOrEmpty(company.getName());
			String address = encodeOrEmpty(company.getDetailAddress());
			String coor = encodeOrEmpty(company.getCorp());
			String listplace = encodeOrEmpty(company.getListingLocation());
			String remark = encodeOrEmpty(company.getRemark());
			String web = encodeOrEmpty(company.getWebAaddress());
			String zhaiq = encodeOrEmpty(company.getStockCode());
			String busscode = encodeOrEmpty(company.getBusinessScope());
			
        //参数拼接
        url.append("infoserver/cscintentioninfo?");
		url.append("sessionid="+CiticApplication.getSessionId());
		url.append("&clienttype="+"company");
		url.append("&actiontype="+"i");
		url.append("&company="+company2);
		url.append("&province="+company.getProvince());
		url.append("&city="+company.getCity());
		url.append("&address="+address);
		url.append("&postid="+company.getPostCode());
		url.append("&com_kind="+company.getBusinessType());
		url.append("&com_industry="+company.getCategory());
		url.append("&businessrange="+busscode);
		url.append("&registercode="+company.getRegisteredNo());
		url.append("&organizationcode="+company.getOrganizationCode());
		url.append("&capital="+company.getRegisteredCapital());
		url.append("&employeecnt="+company.getEmployeeNumber());
		url.append("&boss="+coor);
		url.append("&com_email="+company.getCompanyEmail());
		url.append("&com_website="+web);
		url.append("&com_telno="+company.getCompanSwitchboard());
		url.append("&stkcode="+zhaiq);
		url.append("&com_market="+listplace);
		url.append("&remark="+remark);
		url.append("&status="+company.getStatus());
		url.append("&branch="+CiticApplication.getCurrentUser().getYybdm());
		}
		return url.toString();
	}
	
	public static String getCompanyIntentionDeleteUrl(String companyCode, String name) {
		// Applies the same guards as getIntentionDeleteUrl, but identifies the record by
		// companycode and sends clienttype=company.
		if ("".equals(companyCode) || companyCode == null) {
			return "";
		}
		if ("".equals(name) || name == null) {
			return "";
		}
		StringBuffer urlStr = new StringBuffer();
		String companyname = URLEncoder.encode(name);
		if (CiticApplication.getCurrentUser() != null) {
			urlStr.append("infoserver/cscintentioninfo?sessionid="+CiticApplication.getSessionId());
			urlStr.append("&clienttype="+"company");
			urlStr.append("&actiontype="+"d");
			urlStr.append("&companycode="+companyCode);
			urlStr.append("&company="+companyname);
		}
		return urlStr.toString();
	}
	
	/** parse user info List
	 * @param result
	 * @return
	 */
	public static ArrayList<StockConsumerBean> parseUserInfoList(String result) {
		if ((null != result) && (!("".equals(result)))) {
		// The list stays null when issuccessful is not 0, or when parsing fails before the list
		// exists. A JSONException after the list is created returns the entries collected so far.
		ArrayList<StockConsumerBean> stockConsumers = null;
		try {
			JSONObject jsonObject = new JSONObject(result);
			int issuccessful = jsonObject.getInt("issuccessful");
			if (issuccessful == 0) {
				stockConsumers = new ArrayList<StockConsumerBean>();
				JSONArray userinfoArray = jsonObject.getJSONArray("userinfo");
				int userinfoCount = userinfoArray.length();
				for (int i=0; i<userinfoCount; i++) {
					JSONObject userinfo = (JSONObject) userinfoArray.get(i);					
					String fundid = userinfo.getString("fundid");
					String levelreal = userinfo.getString("level");
					int level = 0;
					// level defaults to 0 when the value is the text "null" or empty. For example,
					// "3" gives 3.
					if ((!"null".equals(levelreal)) && (!("".equals(levelreal))) && (null != levelreal)) {
						level = Integer.parseInt(levelreal);
					}
					String fullname = userinfo.getString("fullname");			
					// Each bean receives the logged-in staff id, so a current user is required for
					// every entry.
					StockConsumerBean stockConsumer = new StockConsumerBean(
							fullname, 
							(CiticApplication.getCurrentUser().getStaffid()),
							fundid,
							null,
							level,
							"");
					if (null != stockConsumer) {
						stockConsumers.add(stockConsumer);
					}					
				}
				// The total is stored only after all entries have parsed. A failing entry, or a
				// missing usercount, leaves the previous stockCustomerTotal in place.
				CiticApplication.stockCustomerTotal = jsonObject.getInt("usercount");
			}
		} catch (JSONException e) {
			HttpLog.logInfo("Citic", "解析json数据有误。（可能是联系人为空，没有userinfo字段）");
			return stockConsumers;
		}		
		return stockConsumers;
		}
		return null;
	}
	
	/** search consumers
	 * @param consumerName
	 * @return
	 */
	public static ArrayList<StockConsumerBean> searchStockConsumers(String consumerName,Context context){
		// Searches only the list cached in CiticApplication.stockConsumers and never sends a
		// request. A missing or empty cache gives an empty list.
		ArrayList<StockConsumerBean> consumers = new ArrayList<StockConsumerBean>();
		if (null == CiticApplication.stockConsumers  || CiticApplication.stockConsumers.isEmpty()) {
			return consumers;
		} else {
			consumers = new ArrayList<StockConsumerBean>();
			int consumersCount = CiticApplication.stockConsumers.size();
			for (int i=0; i<consumersCount; i++) {
				StockConsumerBean consumer = CiticApplication.stockConsumers.get(i);
				String name = consumer.getName();
				// Matching is a case-sensitive substring test: "ab" matches "xaby" but not "XABY".
				// An empty search string matches every non-null name, and beans with a null name
				// are skipped.
				if ((null != name) && (name.indexOf(consumerName) != -1)) {
					consumers.add(consumer);				
				}
			}
			return consumers;
		}		
	}

	public static String getIntentionQueryUrl() {
		StringBuffer urlStr = new StringBuffer();
		// Apart from the session id, only clienttype and actiontype=s are sent, with no filter or
		// paging parameters.
		urlStr.append("infoserver/cscintentioninfo?sessionid="+CiticApplication.getSessionId());
		urlStr.append("&clienttype="+"client");
		urlStr.append("&actiontype="+"s");
		return urlStr.toString();
	}

	/**
	 * 模糊匹配意向客户
	 * @param consumerName
	 * @return
	 */
	public static ArrayList<IntentConsumerBean> searchIntentConsumers(String consumerName,Context context){
		ArrayList<IntentConsumerBean> consumers = new ArrayList<IntentConsumerBean>();
		// Applies the same in-memory substring filter as searchStockConsumers, over
		// CiticApplication.intentConsumers.
		if (null == CiticApplication.intentConsumers || CiticApplication.intentConsumers.isEmpty()) {
			return consumers;
		} else {
			consumers = new ArrayList<IntentConsumerBean>();
			int consumersCount = CiticApplication.intentConsumers.size();
			for (int i=0; i<consumersCount; i++) {
				IntentConsumerBean consumer = CiticApplication.intentConsumers.get(i);
				String name = consumer.getName();
				if ((null != name) && (name.indexOf(consumerName) != -1)) {
					consumers.add(consumer);			
				}
			}
			return consumers;
		}
	}

	/** judge edit insert delete successful
	 * @param result
	 * @return
	 */
	public static boolean isSuccessful(String result) {
		// Returns false for null or empty input, malformed JSON, a missing issuccessful key, or
		// any issuccessful value other than 0.
		boolean isSuccessful = false;
		if (null != result && !"".equals(result)) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				int issuccessful = (Integer) jsonObject.getInt("issuccessful");
				if (issuccessful == 0) {
					isSuccessful = true;
				}
			} catch (JSONException e) {
				HttpLog.logError("citic", "Exception is : " + e.toString());
			}
		}
		return isSuccessful;
	}

	public static int parseAffectNum(String result) {
		// Returns affectnum only for a successful reply. Every other path, including a missing
		// affectnum key, leaves 0, so a result of 0 may mean either outcome.
		int affectNum = 0;
		if (null != result && !"".equals(result)) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				int issuccessful = (Integer) jsonObject.getInt("issuccessful");
				if (issuccessful == 0) {
					affectNum = jsonObject.getInt("affectnum");
				}
			} catch (JSONException e) {
				HttpLog.logError("citic", "Exception is : " + e.toString());
			}
		}
		return affectNum;
	}

	public static String getCompanyIntentionQueryUrl() {
		// Company counterpart of getIntentionQueryUrl; the only difference is clienttype=company.
		StringBuffer urlStr = new StringBuffer();
		urlStr.append("infoserver/cscintentioninfo?sessionid="+CiticApplication.getSessionId());
		urlStr.append("&clienttype="+"company");
		urlStr.append("&actiontype="+"s");
		return urlStr.toString();
	}

	public static ArrayList<String> parseUserStatusList(String result) {
		// Collects the fundid of each userstatus entry, then compares the list's size with
		// onlinecount.
		ArrayList<String> userStatusList = null;
		if (null != result && !"".equals(result)) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				int issuccessful = jsonObject.getInt("issuccessful");
				if (issuccessful == 0) {
					userStatusList = new ArrayList<String>();
					JSONArray userstatusArray = jsonObject.getJSONArray("userstatus");
					for (int i = 0; i < userstatusArray.length(); i++) {
						JSONObject status = (JSONObject) userstatusArray.get(i);
						userStatusList.add(status.getString("fundid"));

					}
					int onlineCount = jsonObject.getInt("onlinecount");
					// When the counts differ, for example three entries against an onlinecount of
					// 4, the exception is caught below and only logged. The filled list is still
					// returned.
					if (userStatusList.size() != onlineCount) {
						throw new IllegalStateException("The number of customers by two means are not the same.");
					}
					return userStatusList;
				}
			} catch (JSONException e) {
				// A JSONException after the list was created returns the partial list; one raised
				// before that returns null.
				HttpLog.logInfo("Citic", "解析json数据有误。");
			} catch (IllegalStateException e) {
				HttpLog.logError("citic", "Exception is : " + e.getMessage());
			}
		}
		return userStatusList;
	}

	/** URL-encode the value, or "" when it is null */
	private static String encodeOrEmpty(String value) {
		// The single-argument URLEncoder.encode uses the platform default charset and turns spaces
		// into "+".
		return value != null ? URLEncoder.encode(value) : "";
	}
}
