package citic.securities.net;

import citic.securities.utils.CommonUtils;
import citic.securities.utils.HttpLog;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Data Http Request 
 * 回调状态码: 257 成功, 258 无网络, 259 超时, 260 出错.
 */
public class HttpRequestTask implements Runnable {
	private String host = null;		// 域名
	private String path = null;
	private String alternateHost = null;		// 代理地址
	boolean useAlternateHost = false;		// 是否经代理访问
	private Thread worker = null;
	private ResponseListener listener = null;
	private String params = null;
	private int connectTimeout = 15000;
	private int readTimeout = 15000;
	private int requestId = -1;		// for listener 的 listenId
	
	public HttpRequestTask(String url, String params, ResponseListener l, int id) {
		// 拆分www.qq.com/a/b/c/xxx.json
		// [www.qq.com][a/b/c/xxx.json]
		if ( (url != null) && url.startsWith("https://")) {		// 如果是完整的host，抽取出host + path
			String sub = url.substring(8);
    		int idx = sub.indexOf("/");		// 找到第一个“/”
    		host = sub.substring(0, idx);
    		// The path keeps any query string, which getRequest sends as is.
    		path = sub.substring(idx + 1, sub.length());
    		this.params = params;
			listener = l;
			requestId = id;
		}
	}

	
	// 使用OutputStream写入POST参数.
	private void postRequest() {
		String postUrl = "https://";
		// Through the proxy the URL targets the proxy address, and the real host goes in the
		// X-Online-Host header below.
		if(this.useAlternateHost) {
			postUrl += alternateHost;
		} else {
			postUrl += host;
		}
		
		if (path != null) {
			// 去掉查询参数.
			if (path.contains("?")) {
				// Overwrites the path field itself, so a/b.json?x=1 becomes a/b.json and the form
				// body comes only from params.
				path = path.substring(0, path.indexOf("?"));
			}
			postUrl += "/" + path;
		}
		
		InputStream inputStream = null;
		HttpsURLConnection connection = null;
		try {
			HttpLog.logError("postUrl", postUrl);
			HttpLog.logError("params", params);
			// Uses the platform default charset, and Content-Length below is this byte count, so
			// both must come from the same array.
			byte[] prepared = params.getBytes();
			// Https 要使用 javax.net.ssl.HttpsURLConnection
			connection = (HttpsURLConnection) (new URL(postUrl)).openConnection();

			connection.setRequestMethod("POST");
			connection.setConnectTimeout(connectTimeout);
			connection.setReadTimeout(readTimeout);
			connection.setDoOutput(true);
			connection.setDoInput(true);
			connection.setUseCaches(false);
			if(useAlternateHost) {
				connection.setRequestProperty("X-Online-Host", host);
				// Checks the proxy connection's certificate against the original host instead of
				// the proxy address.
				connection.setHostnameVerifier(originHostVerifier());
			}
			connection.setRequestProperty("Accept", "text/plain");
			connection.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			connection.setRequestProperty("Connection", "Close");
			connection.setRequestProperty("Content-Length",
					String.valueOf(prepared.length));
			connection.connect();
			OutputStream outputStream = connection.getOutputStream();
			ByteArrayInputStream inputStrem = new ByteArrayInputStream(prepared,
					0, prepared.length);
			int lenght = 0;
			byte[] buffer = new byte[2048];
			// Copies the body in chunks of up to 2048 bytes, then flushes and closes the stream
			// before the status is read.
			while ((lenght = inputStrem.read(buffer, 0, buffer.length)) != -1) {
				outputStream.write(buffer, 0, lenght);
			}
			outputStream.flush();
			outputStream.close();
			
			// Only status 200 counts as success; any other code, including other 2xx codes,
			// reports 260 with no body.
			int code = connection.getResponseCode();
			if (code == HttpURLConnection.HTTP_OK) {
				inputStream = connection.getInputStream();
				String response = CommonUtils.readStream(inputStream);
				listener.onResponse(257, requestId,
						response);
			} else {
				HttpLog.logError("debug-exception", "HTTPS-DoPost-Response-Code:" + code);
				listener.onResponse(260, requestId, null);
			}
		} catch (SocketTimeoutException sto) {
			HttpLog.logError("debug-exception",
					"HTTPS-DoPost-SocketTimeout: " + postUrl);
			listener.onResponse(259,
					requestId, null);
			sto.printStackTrace();
		} catch (IOException je) {
			HttpLog.logError("debug-exception",
					"HTTPS-DoPost-IOException: " + postUrl);
			listener.onResponse(260, requestId, null);
			je.printStackTrace();
		} catch (Exception ex) {
			HttpLog.logError("debug-exception",
					"HTTPS-DoPost-Exception: " + postUrl);
			listener.onResponse(260, requestId, null);
			ex.printStackTrace();
		} finally {
			// Runs on every path, so the response stream is closed and the connection released
			// after success or failure.
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
	
	private void getRequest() {
		String getUrl = "https://";
		if(this.useAlternateHost) {
			getUrl += alternateHost;
		} else {
			getUrl += host;
		}
		if(path != null) {
			getUrl += "/" + path;
		}
		
		// Unlike postRequest, the path here is used unchanged, with its query string.
		HttpLog.logDebug("Citic", getUrl);
		
		InputStream inputStream = null;
		HttpsURLConnection connection = null;
		try {
			connection = (HttpsURLConnection)(new URL(getUrl)).openConnection();
			connection.setRequestMethod("GET");
			if(useAlternateHost) {
				connection.setRequestProperty("X-Online-Host", host);
				connection.setHostnameVerifier(originHostVerifier());
			}
			connection.setDoInput(true);
			connection.setConnectTimeout(connectTimeout);
			connection.setReadTimeout(readTimeout);
			connection.connect();
			
			int code = connection.getResponseCode();
			if (code == HttpURLConnection.HTTP_OK) {
				inputStream = connection.getInputStream();
				String response = CommonUtils.readStream(inputStream);
				HttpLog.logDebug("Citic", response);
				listener.onResponse(257, requestId, response);
			} else {
				HttpLog.logError("debug-exception", "HTTPS-DoGet-Response-Code:" + code);
				listener.onResponse(260, requestId, null);
			}
		} catch (SocketTimeoutException sto) {
			HttpLog.logError("debug-exception", "HTTPS-DoGet-SocketTimeout: " + getUrl);
			listener.onResponse(259, requestId, null);
		} catch (IOException je) {
			HttpLog.logError("debug-exception", "HTTPS-DoGet-IOException: " + getUrl);
			listener.onResponse(260, requestId, null);
			je.printStackTrace();
		} catch (Exception ex) {
			HttpLog.logError("debug-exception", "HTTPS-DoGet-Exception: " + getUrl);
			listener.onResponse(260, requestId, null);
			ex.printStackTrace();
		} finally {
			if(inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if(connection != null) {
				connection.disconnect();
			}
		}
	}
	
	// 经代理访问时按原域名校验证书主机名.
	private HostnameVerifier originHostVerifier() {
		return new HostnameVerifier() {
			@Override
			public boolean verify(String hostname, SSLSession session) {
				// Ignores the hostname argument, which would be the proxy address, and passes the
				// host field to the default verifier.
				return HttpsURLConnection.getDefaultHostnameVerifier().verify(host, session);
			}
		};
	}
	
	/**
	 * 启动 Request 线程.
	 */
	public void start() {
		// A second call does nothing because worker stays set, so each task issues at most one
		// request.
		if(worker == null) {
			worker = new Thread(this);
			worker.start();
		}
	}


	/**
	 * 执行 Request.
	 */
	@Override
	public void run() {
		// Returns without any callback when the constructor did not parse a URL or was given no
		// listener.
		if(host == null || host.equals("") || (path == null) || path.equals("") || listener == null) {
			return;
		}
		// Check network connection before to launch the request.
		int connectionType = NetworkType.getNetworkType();
		if (connectionType == -1) {
			// A network type of -1 means no connection, and the type itself is passed as the
			// payload.
			listener.onResponse(258, requestId, new Integer(connectionType));
			return;
		}
		// 网络类型为1时经代理访问，加长超时时间.
		if(connectionType == 1) {
			// The proxy path doubles the default 15 s connect timeout and more than triples the
			// read timeout.
			connectTimeout = 30000;
			readTimeout = 50000;
			alternateHost = "10.0.0.172";
			useAlternateHost = true;
		}
		// GET or POST request.
		if(params == null) {
			getRequest();
		} else {
			postRequest();
		}
	}
}
