/*
 * Builds the relative request path for the risk questionnaire, appending idno unencoded as a query
 * parameter.
 */
package citic.securities.api;

public class RiskQuestionApi {

	/**
	 * 获取风险测试问卷
	 * @param idno 用户身份证号码
	 * @return
	 */
	public static String buildQuestionListUrl(String idno){
		StringBuffer sb = new StringBuffer("witness/rest/risk/getQuestionList.xml");
		sb.append("?idno=").append(idno);
		return sb.toString();
	}
}
