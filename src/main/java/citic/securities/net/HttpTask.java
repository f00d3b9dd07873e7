package citic.securities.net;

import citic.securities.utils.CommonUtils;
import citic.securities.utils.HttpLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

import org.apache.http.conn.ConnectionPoolTimeoutException;

/**
 * 非https的Http请求线程
 * 
 */
public class HttpTask implements Runnable {

	/** 主机地址 */
	private String host = null;
	/** 请求的路径 */
	private String path = null;
	/** 代理主机地址 */
	private String virtualHost = null;
	/** 是否采用代理主机 */
	boolean useVirtualHost = false;
	/** 线程对象 */
	private Thread worker = null;
	/** 请求的回调 */
	private ResponseListener listener = null;
	/** post请求的数据 */
	private String body = null;
	/** 请求超时时间 */
	private int connectTimeout = 15000;
	/** 读取超时时间 */
	private int readTimeout = 15000;
	/** 请求的辨别码 */
	private int requestCode = -1;

	/**
	 * 建立Http请求
	 * 
	 * @param path 请求地址
	 * @param body post请求数据，null为get请求
	 * @param listener 请求回调
	 * @param requestCode 请求的辨别码
	 */
	public HttpTask(String path, String body, ResponseListener listener,
			int requestCode) {
		if (null != path && path.startsWith("http://")) {
			String temp = path.substring(7);
			int pos = temp.indexOf("/");
			this.host = temp.substring(0, pos);
			this.path = temp.substring(pos + 1, temp.length());
			this.body = body;
			this.listener = listener;
			this.requestCode = requestCode;
		}
	}

	/**
	 * 发送post请求
	 */
	private void doPost() {
		InputStream in = null;
		HttpURLConnection conn = null;
		StringBuilder builder = new StringBuilder();
		builder.append("http://");
		// Behind the proxy, the URL names the proxy and not the target host.
		if (useVirtualHost) {
			builder.append(virtualHost);
		} else {
			builder.append(host);
		}
		if (path != null) {
			builder.append("/" + path);
		}
		String url_string = builder.toString();
		try {
			// Body is non-null here because run calls doPost only when body != null.
			// Content-Length below uses this byte count, not the character count.
			byte[] data = body.getBytes();
			URL url = new URL(url_string);
			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("POST");
			conn.setConnectTimeout(connectTimeout);
			conn.setReadTimeout(readTimeout);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			if (useVirtualHost) {
				conn.setRequestProperty("X-Online-Host", host);
			}
			conn.setRequestProperty("Accept", "text/plain");
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			conn.setRequestProperty("Connection", "Close");
            conn.setRequestProperty("Content-Length", String.valueOf(data.length));
            conn.connect();
            
            // The body is written after connect; getResponseCode then completes the exchange.
            OutputStream out = conn.getOutputStream();
			out.write(data);
			out.flush();
			out.close();
			
			int resp_code = conn.getResponseCode();
			// Only 200 counts as success, so other 2xx codes such as 204 are reported as 260.
			if (resp_code == 200) {
				in = conn.getInputStream();
				String returnStr = CommonUtils.readStream(in);
				// 257: 请求成功
				listener.onResponse(257,
						requestCode, returnStr);
			} else {
				// 260: 请求异常
				listener.onResponse(260,
						requestCode, null);
				HttpLog.logError("resp_code-------------", "" + resp_code);
			}
		} catch (SocketTimeoutException e) {
			// 259: 请求超时
			HttpLog.logError("debug-exception", "HTTP-DoPost-SocketTimeout: "
					+ url_string);
			// SocketTimeoutException is an IOException subclass, so its catch must stay ahead of
			// the IOException catch to yield 259 instead of 260.
			listener.onResponse(259,
					requestCode, null);
			e.printStackTrace();
		} catch (ConnectionPoolTimeoutException e) {
			// 259: 请求超时
			HttpLog.logError("debug-exception",
					"HTTP-DoPost-ConnectionPoolTimeout: " + url_string);
			listener.onResponse(259,
					requestCode, null);
		} catch (IOException e) {
			// 260: 请求异常
			HttpLog.logError("debug-exception", "HTTP-DoPost-IOException: "
					+ url_string);
			listener.onResponse(260,
					requestCode, null);
			e.printStackTrace();
		} catch (Exception e) {
			// 260: 请求异常
			HttpLog.logError("debug-exception", "HTTP-DoPost-Exception: "
					+ url_string);
			listener.onResponse(260,
					requestCode, null);
			e.printStackTrace();
		} finally {
			// Runs on every outcome, so the stream is closed and the connection released whether
			// the callback reported success or failure.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * 发送get请求
	 */
	private void doGet() {
		InputStream in = null;
		HttpURLConnection conn = null;
		StringBuffer builder = new StringBuffer();
		builder.append("http://");
		if (useVirtualHost) {
			builder.append(virtualHost);
		} else {
			builder.append(host);
		}
		if (path != null) {
			builder.append("/" + path);
		}
		String url_string = builder.toString();
		// Logs the full URL, including any query string carried in path.
		HttpLog.logDebug("NetLog", url_string);
		try {
			URL url = new URL(url_string);
			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("GET");
			if (useVirtualHost) {
				conn.setRequestProperty("X-Online-Host", host);
			}
			conn.setDoInput(true);
			conn.setConnectTimeout(connectTimeout);
			conn.setReadTimeout(readTimeout);
			conn.connect();
			int resp_code = conn.getResponseCode();
			if (resp_code == 200) {
				in = conn.getInputStream();
				String returnStr = CommonUtils.readStream(in);
				HttpLog.logDebug("NetLog", returnStr);
				// 257: 请求成功
				listener.onResponse(257,
						requestCode, returnStr);
			} else {
				// 260: 请求异常
				listener.onResponse(260,
						requestCode, null);
				HttpLog.logError("resp_code-------------", "" + resp_code);
			}
		} catch (SocketTimeoutException e) {
			// 259: 请求超时
			HttpLog.logError("debug-exception", "HTTP-DoGet-SocketTimeout: "
					+ url_string);
			listener.onResponse(259,
					requestCode, null);
			e.printStackTrace();
		} catch (ConnectionPoolTimeoutException e) {
			// 259: 请求超时
			HttpLog.logError("debug-exception",
					"HTTP-DoGet-ConnectionPoolTimeout: " + url_string);
			listener.onResponse(259,
					requestCode, null);
		} catch (IOException e) {
			// 260: 请求异常
			HttpLog.logError("debug-exception", "HTTP-DoGet-IOException: "
					+ url_string);
			listener.onResponse(260,
					requestCode, null);
			e.printStackTrace();
		} catch (Exception e) {
			// 260: 请求异常
			HttpLog.logError("debug-exception", "HTTP-DoGet-Exception: "
					+ url_string);
			listener.onResponse(260,
					requestCode, null);
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * 开始线程执行http请求
	 */
	public void start() {
		// The worker check makes repeated start calls a no-op; one instance runs at most one
		// request.
		if (worker == null) {
			worker = new Thread(this);
			worker.start();
		}
	}

	@Override
	public void run() {
		// Invalid host/path or a null listener ends the task silently, with no callback.
		if (host == null || host.equals("") || path == null
				|| path.equals("")) {
			return;
		}
		if (listener == null) {
			return;
		}
		// 判当前网络的类型
		int netType = NetworkType.getNetworkType();
		// The data passed with 258 is the Integer -1.
		if (netType == -1) { // 当前没有网络
			// 258: 网络错误
			listener.onResponse(258, requestCode,
					new Integer(netType));
			return;
		} else {// CMWAP网络通过代理访问
			// These assignments change the instance fields, which doGet and doPost read
			// afterwards.
			if (netType == 1) {
				connectTimeout = 30000;
				readTimeout = 50000;
				this.virtualHost = "10.0.0.172";
				useVirtualHost = true;
			}
		}
		// Only null selects GET; an empty body string is still sent as a POST.
		if (body == null) {
			doGet();
		} else {
			doPost();
		}
	}
}
