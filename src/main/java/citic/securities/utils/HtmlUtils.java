/*
 * Wraps a product description in a minimal HTML page that declares UTF-8, ready to show in a
 * WebView.
 */
package citic.securities.utils;

/**
 * 把产品描述包成一个完整的 HTML 页面, 供 WebView.loadDataWithBaseURL 显示
 */
public class HtmlUtils {

	public static String toHtml(String text) {
		StringBuilder html = new StringBuilder();
		html.append("<html><head>");
		html.append("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"/>");
		html.append("</head><body>");
		// null becomes an empty body. Other text goes in as is, so any markup in it is rendered.
		html.append(text == null ? "" : text);
		html.append("</body></html>");
		return html.toString();
	}
}
