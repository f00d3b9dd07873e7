/*
 * Builds the quote request for one of two fixed security codes and parses the reply. The first
 * quote in the reply becomes a CscgetquoteBean holding price, previous close and name, with empty
 * strings for the remaining fields.
 */
package citic.securities.api;

import citic.securities.bean.CscgetquoteBean;
import citic.securities.utils.CommonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuoteApi {
	
	/**
	 * 解析大盘点数信息
	 * 
	 * @param result
	 * @return cscgetquoteBean
	 */
	public static CscgetquoteBean parseQuote(String result) {

		if (null != result && !"".equals(result)) {

			try {
				JSONObject jsonObject = new JSONObject(result);

				int issuccessful = jsonObject.getInt("issuccessful");

				if (issuccessful == 0) {// issuccessful == 0 成功

					JSONArray quotes = jsonObject.getJSONArray("quotes");
					// Only the first quote is read. An empty quotes array throws JSONException,
					// and the method returns null.
					JSONObject quote = quotes.getJSONObject(0);

					String price = quote.getString("现价");
					String lastClose = quote.getString("昨收");
					String stockMarket =quote.getString("名称");
					
					return new CscgetquoteBean(issuccessful,"","",price,lastClose,stockMarket,"");
				} else {
					return null;
				}

			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}

		return null;

	}

	
	
	/**
	 * 获取大盘点数信息
	 * 
	 * @param sessionId
	 *            登陆成功后返回的sessionId
	 * @param num
	 *            0 为上证指数，其他为深证成指
	 * @return getquoteUrl
	 */
	public static String getQuoteUrl(String sessionId,int num) {
		String sId = sessionId;
		// An empty session id is replaced by a fixed literal, so the sessionid parameter is never
		// blank.
		if (sessionId.equals("")) {
			sId = "SESSION_ID_PLACEHOLDER";
		}
		
		StringBuffer buffer= new StringBuffer();
		buffer.append("/infoserver/cscgetquote?").append("sessionid=").append(sId).append("&securitycodes=");
		if (num == 0) {
			buffer.append("CNSESH000001");
		}else {
			buffer.append("CNSESZ399001");
		}
		
		buffer.append("&quoteargs=");
		// The requested field names contain non-ASCII characters and commas, so they are
		// URL-encoded through CommonUtils.urlEncode before being appended.
		String s = "代码,名称,现价,昨收,总金额";
		s = CommonUtils.urlEncode(s);
		buffer.append(s);
		
		
		return buffer.toString();
	}


}
