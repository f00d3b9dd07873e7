/*
 * Builds the relative /infoserver/cscserviceinfo request paths for service records and parses the
 * server's JSON replies. Every builder starts with the session id read from CiticApplication at
 * call time, then sets clienttype and an actiontype letter: d in buildQueryUrl, s in the
 * date-range listing, i in the three add builders. parseServiceRecords turns a reply into
 * ServiceRecordBean objects tagged with custType 1, 2 or 3, the same codes buildQueryUrl switches
 * on, together with the distinct ten-character prefixes of their createtime values. isSuccessful
 * checks only the issuccessful flag of a reply.
 */
package citic.securities.api;

import citic.securities.bean.ServiceRecordBean;
import citic.securities.activity.CiticApplication;
import citic.securities.net.ApiException;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能介绍： 服务记录api类
 */
public class ServiceRecordApi {

	/**
	 * custType picks the identifying parameters: 1 sends custid and sno as client, 2 sends
	 * companycode and sno as company, 3 sends serviceid and fundid as fundid. Any other value
	 * leaves info empty, so the path ends with clienttype= and carries no id parameters. Bean
	 * values are appended without URL encoding.
	 */
	public static String buildQueryUrl(ServiceRecordBean bean) {
		StringBuffer sb = new StringBuffer("/infoserver/cscserviceinfo?");
		sb
				.append("sessionid=")
				.append(CiticApplication.getSessionId());
		String info = "";
		if (bean.getCustType() == 1) {
			info = "client";
			sb
					.append("&custid=")
					.append(bean.getCustid());
			sb
					.append("&sno=")
					.append(bean.getSno());
		} else if (bean.getCustType() == 2) {
			info = "company";
			sb
					.append("&companycode=")
					.append(bean.getCompanycode());
			sb
					.append("&sno=")
					.append(bean.getSno());
		} else if (bean.getCustType() == 3) {
			info = "fundid";
			sb
					.append("&serviceid=")
					.append(bean.getServiceid());
			sb
					.append("&fundid=")
					.append(bean.getFundid());
		}
		sb
				.append("&clienttype=")
				.append(info);
		sb
				.append("&actiontype=")
				.append("d");

		return sb.toString();
	}

	/**
	 * 功能描述：新增机构服务记录的参数url
	 * 参数介绍：
	 * @return新增机构服务记录的参数
	 */
	public static String buildCompanyAddUrl(String companyCode, int visitAim,
			int visitWay, String visitBeginDate, String visitEndDate, int visitEffect, String visitPlace,
			String interviewee, String visitCost, String visitRemark) {
		// Only the free-text fields go through the one-argument URLEncoder.encode, which uses the
		// platform default charset and throws NullPointerException on null; companyCode and both
		// dates are appended exactly as given.
		StringBuffer sb = new StringBuffer("/infoserver/cscserviceinfo?");
		sb
				.append("sessionid=")
				.append(CiticApplication.getSessionId());
		sb
			.append("&clienttype=")
			.append("company");
		sb
			.append("&actiontype=")
			.append("i");
		sb
			.append("&companycode=")
			.append(companyCode);
		sb
			.append("&interviewee=")
			.append(URLEncoder.encode(interviewee));
		sb
			.append("&begindate=").append(visitBeginDate);
		sb
			.append("&enddate=")
			.append(visitEndDate);
		sb
			.append("&visitaim=")
			.append(visitAim);
		sb
			.append("&visitway=")
			.append(visitWay);
		sb
		.append("&visiteffect=")
		.append(visitEffect);
		sb
			.append("&visitplace=")
			.append(URLEncoder.encode(visitPlace));
		sb
			.append("&visitcost=").append(URLEncoder.encode(visitCost));
		sb
			.append("&remark=")
			.append(URLEncoder.encode(visitRemark));
		return sb.toString();
	}

	/**
	 * 功能描述：访问服务记录url
	 * 参数介绍：
	 * @param info
	 * @param beginDate
	 * @param endDate
	 * @return
	 */
	public static String buildCompanyQueryUrl( String info, String beginDate, String endDate) {
		// info is sent verbatim as clienttype, like the client, company and fundid values the
		// other builders use; the dates are appended unencoded.
		StringBuffer sb = new StringBuffer("/infoserver/cscserviceinfo?");
		sb
		.append("sessionid=")
		.append(CiticApplication.getSessionId());
		sb
		.append("&clienttype=")
		.append(info);
		sb
		.append("&actiontype=")
		.append("s");
		sb
		.append("&begindate=")
		.append(beginDate);
		sb
		.append("&enddate=")
		.append(endDate);
		return sb.toString();
	}
	/**
	 * Several argument names differ from the keys sent: username becomes custname, serviceCost
	 * cost, serviceEffect effective and qudao fundtype. parseServiceRecords reads fund entries
	 * back under these same keys. serviceName, username, serviceCost and serviceDetail are
	 * encoded; fundid and the times are not.
	 */
	public static String buildFundAddUrl(
			String serviceName ,
			String serviceBeginTime,
			String serviceEndTime,
			int serviceAim,
			int serviceWay,
			int serviceEffect, 
			String fundid, 
			String username, 
			String serviceCost,
			int qudao,
			String serviceDetail){
		
		StringBuffer sb = new StringBuffer("/infoserver/cscserviceinfo?");
		sb
		.append("sessionid=")
		.append(CiticApplication.getSessionId());
		sb
		.append("&clienttype=")
		.append("fundid");
		sb
		.append("&actiontype=")
		.append("i");
		sb
		.append("&servicename=").append(URLEncoder.encode(serviceName));
		sb
		.append("&begindate=").append(serviceBeginTime);
		sb
		.append("&enddate=").append(serviceEndTime);
		sb
		.append("&serviceaim=").append(serviceAim);
		sb
		.append("&serviceway=").append(serviceWay);
		sb
		.append("&fundid=").append(fundid);
		sb
		.append("&custname=").append(URLEncoder.encode(username));
		sb
		.append("&cost=").append(URLEncoder.encode(serviceCost));
		sb
		.append("&effective=").append(serviceEffect);
		sb
		.append("&fundtype=").append(qudao);
		sb
		.append("&servicedetail=").append(URLEncoder.encode(serviceDetail));
		return sb.toString();
	}
	
	/**
	 * clientCode is sent as custid, the key buildQueryUrl uses for custType 1; as in
	 * buildCompanyAddUrl, only the free-text fields are encoded.
	 */
	public static String buildClientAddUrl(String clientCode, String interviewee,
			String visitBeginDate, String visitEndDate,  int visitAim
			, int visitWay, int visitEffect, String visitPlace, String visitCost, String visitRemark) {
		StringBuffer sb = new StringBuffer("/infoserver/cscserviceinfo?");
		sb
				.append("sessionid=")
				.append(CiticApplication.getSessionId());
		sb
			.append("&clienttype=")
			.append("client");
		sb
			.append("&actiontype=")
			.append("i");
		sb
			.append("&custid=")
			.append(clientCode);
		sb
				.append("&interviewee=")
				.append(URLEncoder.encode(interviewee));
		sb
		    .append("&begindate=").append(visitBeginDate);
		sb
			.append("&enddate=")
			.append(visitEndDate);
		sb
				.append("&visitaim=")
				.append(visitAim);
		sb
				.append("&visitway=")
				.append(visitWay);
		sb
		.append("&visiteffect=")
		.append(visitEffect);
		sb
			.append("&visitplace=")
			.append(URLEncoder.encode(visitPlace));
		sb
			.append("&visitcost=").append(URLEncoder.encode(visitCost));
		sb
			.append("&remark=")
			.append(URLEncoder.encode(visitRemark));
		return sb.toString();
	}
	/**
	 * 功能描述：解析服务记录接口返回的JSON
	 * 参数介绍：
	 * @param json
	 * @return
	 * @throws ApiException 
	 */
	public static Object[] parseServiceRecords(String json) throws ApiException {
		ArrayList<ServiceRecordBean> fundatas = new ArrayList<ServiceRecordBean>();
		// Holds distinct createtime prefixes in first-seen order: three records whose createtime
		// share their first ten characters add one entry, because contains is checked before add.
		Vector<String> names = new Vector<String>();
		try {
			JSONObject jsonObject = new JSONObject(json);
			// A non-zero issuccessful throws ApiException. If the key is missing or the text is
			// not JSON, the JSONException is caught below and rethrown as ApiException.
			if (jsonObject.getInt("issuccessful") != 0) {
				throw new ApiException("请求失败!");
			}

			//解析个人服务信息
			if (jsonObject.has("clientserviceinfo")) {
				JSONArray datas = jsonObject.getJSONArray("clientserviceinfo");
				for (int i = 0; i < datas.length(); i++) {
					// Each client entry has its own catch, so a missing field, a non-numeric int
					// field or a too-short createtime drops only that entry and the loop goes on.
					try {
						ServiceRecordBean infoBean = new ServiceRecordBean();
						JSONObject obj = datas.getJSONObject(i);
						infoBean.setCustType(1);
						infoBean.setSno(obj.getInt("sno"));
						infoBean.setCustid(obj.getString("custid"));
						infoBean.setCustname(obj.getString("custname"));
						infoBean.setVisitaim(obj.getInt("visitaim"));
						infoBean.setVisitway(obj.getInt("visitway"));
						infoBean.setVisitbegindate(String.valueOf(obj.getInt("visitbegindate")));
						infoBean.setVisitenddate(String.valueOf(obj.getInt("visitenddate")));
						infoBean.setVisiteffect(obj.getInt("visiteffect"));
						infoBean.setVisitplace(obj.getString("visitplace"));
						infoBean.setInterviewer(obj.getString("interviewer"));
						infoBean.setOurparticipant(obj.getString("ourparticipant"));
						infoBean.setInterviewee(obj.getString("interviewee"));
						infoBean.setComparticipant(obj.getString("comparticipant"));
						try {
							// A missing or non-numeric visitcost does not reject the entry; the
							// cost becomes 0.
							infoBean.setVisitcost(obj.getInt("visitcost"));
						} catch (Exception e) {
							infoBean.setVisitcost(0);
						}
						infoBean.setRemark(obj.getString("remark"));
						infoBean.setCreateuserid(obj.getString("createuserid"));
						String createtime = obj.getString("createtime");
						infoBean.setCreatetime(createtime);
						
						// For a createtime shorter than ten characters, substring throws here,
						// before the inner try is reached, so the outer per-entry catch skips the
						// record; the inner catch only guards add.
						boolean isContain = names.contains(createtime.substring(0,10));
						if(!isContain){
							try {
								names.add(createtime.substring(0,10));
							} catch (Exception e) {
								//另外假如得不到年日  则名单不将刷新数据添加
							}
						}
						fundatas.add(infoBean);
					} catch (Exception e) {
					}
				}
			}
			
			//解析机构服务信息
			if (jsonObject.has("companyserviceinfo")) {
				JSONArray datas = jsonObject.getJSONArray("companyserviceinfo");
				for (int i = 0; i < datas.length(); i++) {
					// Company entries have no per-entry catch. A missing field raises
					// JSONException, which ends parsing with ApiException. A createtime
					// shorter than ten characters throws
					// StringIndexOutOfBoundsException out of the method.
					ServiceRecordBean infoBean = new ServiceRecordBean();
					JSONObject obj = datas.getJSONObject(i);
					infoBean.setCustType(2);
					infoBean.setSno(obj.getInt("sno"));
					infoBean.setCompanycode(obj.getInt("companycode"));
					infoBean.setVisitaim(obj.getInt("visitaim"));
					infoBean.setVisitway(obj.getInt("visitway"));
					infoBean.setVisitbegindate(String.valueOf(obj.getInt("visitbegindate")));
					infoBean.setVisitenddate(String.valueOf(obj.getInt("visitenddate")));
					infoBean.setVisiteffect(obj.getInt("visiteffect"));
					infoBean.setVisitplace(obj.getString("visitplace"));
					infoBean.setInterviewer(obj.getString("interviewer"));
					infoBean.setOurparticipant(obj.getString("ourparticipant"));
					infoBean.setInterviewee(obj.getString("interviewee"));
					infoBean.setComparticipant(obj.getString("comparticipant"));
					try {
						infoBean.setVisitcost(obj.getInt("visitcost"));
					} catch (Exception e) {
						infoBean.setVisitcost(0);
					}
					infoBean.setRemark(obj.getString("remark"));
					infoBean.setCreateuserid(obj.getString("createuserid"));
					String createtime = obj.getString("createtime");
					infoBean.setCreatetime(createtime);
					
					boolean isContain = names.contains(createtime.substring(0,10));
					if(!isContain){
						try {
							names.add(createtime.substring(0,10));
						} catch (Exception e) {
							//另外假如得不到年日  则名单不将刷新数据添加
						}
					}
					fundatas.add(infoBean);
				}
			}
			
			//解析创新服务信息
			if (jsonObject.has("fundidserviceinfo")) {
				// Fund entries use their own keys and are mapped onto the shared visit fields,
				// with begindate into visitbegindate, serviceaim into visitaim and servicedetail
				// into remark; like the company section, they have no per-entry catch.
				JSONArray datas = jsonObject.getJSONArray("fundidserviceinfo");
				for (int i = 0; i < datas.length(); i++) {
					ServiceRecordBean infoBean = new ServiceRecordBean();
					JSONObject obj = datas.getJSONObject(i);
					infoBean.setCustType(3);
					infoBean.setServiceid(obj.getInt("serviceid"));
					infoBean.setServicename(obj.getString("servicename"));
					infoBean.setVisitbegindate(String.valueOf(obj.getInt("begindate")));
					infoBean.setVisitenddate(String.valueOf(obj.getInt("enddate")));
					infoBean.setVisitaim(obj.getInt("serviceaim"));
					infoBean.setVisitway(obj.getInt("serviceway"));
					infoBean.setRemark(obj.getString("servicedetail"));
					// fundid is read with getInt and stored as text, so a non-numeric fundid
					// raises JSONException and ends the whole parse.
					infoBean.setFundid(String.valueOf(obj.getInt("fundid")));
					infoBean.setCustname(obj.getString("custname"));
					String cost = obj.getString("cost");
					
					// cost arrives as text and the cast below truncates toward zero: "12.9" gives
					// 12 and "-3.7" gives -3. A non-numeric cost throws NumberFormatException,
					// which the JSONException catch does not handle, so it leaves the method as
					// is.
					double price = Double.parseDouble(cost);
					
					infoBean.setVisitcost((int)price);
					
					infoBean.setVisiteffect(obj.getInt("effective"));
					infoBean.setFundtype(obj.getInt("fundtype"));
					infoBean.setCreateuserid(obj.getString("createuserid"));
					String createtime = obj.getString("createtime");
					infoBean.setCreatetime(createtime);
					
					// A createtime shorter than ten characters throws here and, with no per-entry
					// catch, out of the method.
					boolean isContain = names.contains(createtime.substring(0,10));
					if(!isContain){
						try {
							names.add(createtime.substring(0,10));
						} catch (Exception e) {
							//另外假如得不到年日  则名单不将刷新数据添加
						}
					}
					fundatas.add(infoBean);
				}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			throw new ApiException("请求失败!");
		}
		// Callers unpack by position: data[0] is the ArrayList of beans, data[1] the Vector of
		// prefixes. Both are empty when the reply has none of the three sections.
		Object [] data = new Object[2];
		data[0]=fundatas;
		data[1]=names;
		return data;
	}

	/**
	 * 功能描述：解析增加服务
	 * 参数介绍：
	 * @param json
	 * @return
	 * @throws ApiException 
	 */
	public static boolean isSuccessful(String json) throws ApiException {
		// Returns true only when issuccessful is 0. A non-zero flag throws ApiException carrying
		// the errorinfo text; if errorinfo is absent, getString throws JSONException, which is
		// swallowed, so the result is false. Text that is not JSON or lacks issuccessful also
		// gives false.
		boolean flag = false;
		try {
			JSONObject jsonObject = new JSONObject(json);
			if (jsonObject.getInt("issuccessful") != 0) {
				throw new ApiException(jsonObject.getString("errorinfo"));
			}
			flag = true;
		} catch (JSONException e) {
		}
		return flag;
	}

}
