/*
 * Uploads a MultipartEntity with Apache HttpClient, creating a new DefaultHttpClient for each send
 * and registering a TLS socket factory for https on port 443. run reports 258 when getNetworkType
 * returns -1 and otherwise calls sendRequest, which reports 257 with the response text, 259 on
 * socket timeout or 260 on other failures. sendRequest is public, so calling it directly skips the
 * network check.
 */
package citic.securities.net;

import citic.securities.utils.CommonUtils;
import citic.securities.utils.HttpLog;

import org.apache.http.conn.ssl.SSLSocketFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;

import javax.net.ssl.SSLContext;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * https采用Multipart方式传输文件数据的请求线程
 *
 */
public class MultipartPostTask implements Runnable {

	/** Http方式Multipart请求对象 */
	private MultipartEntity entity = null;
	/** 上传数据的地址 */
	private String url = null;
	/** 请求的回调 */
	private ResponseListener callback = null;
	/** 请求超时时间 */
	private int connectTimeout = 15000;
	/** 读取超时时间 */
	private int readTimeout = 30000;
	/** 请求的辨别码 */
	private int requestCode = -1;

	/**
	 * 建立采用Multipart方式传输文件数据请求线程
	 *
	 * @param url 上传地址
	 * @param entity Multipart请求实体
	 * @param callback 请求的回调
	 * @param requestCode 请求的辨别码
	 */
	public MultipartPostTask(String url, MultipartEntity entity,
			ResponseListener callback, int requestCode) {
		this.url = url;
		this.entity = entity;
		this.callback = callback;
		this.requestCode = requestCode;
	}

	/**
	 * 注册https模式
	 * @param httpClient http请求的客户端
	 */
	private static void registerHttpsScheme(HttpClient httpClient) {
		SSLContext ctx;
		try {
			// init with three nulls makes the context use the platform's default key managers,
			// trust managers and random source. Any failure here is only printed, and the client
			// keeps its existing scheme registry.
			ctx = SSLContext.getInstance("TLS");
			// 使用系统默认的证书信任策略
			ctx.init(null, null, null);
			SSLSocketFactory ssf = new SSLSocketFactory(ctx,
					SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
			Scheme scheme = new Scheme("https", ssf, 443);
			httpClient.getConnectionManager().getSchemeRegistry()
					.register(scheme);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 发送post请求
	 */
	public void sendRequest() {
		HttpClient httpClient = new DefaultHttpClient();
		// 设置超时
		HttpParams params = httpClient.getParams();
		// Connect timeout is 15 s and the socket read timeout is 30 s.
		HttpConnectionParams.setConnectionTimeout(params, connectTimeout);
		HttpConnectionParams.setSoTimeout(params, readTimeout);
		// 建立Post请求并设置请求地址
		HttpPost request = new HttpPost(url);
		// 注册https模式
		registerHttpsScheme(httpClient);
		// 定义返回的数据流
		InputStream in = null;
		try {
			request.setEntity(entity);
			// Runs synchronously on the calling thread, blocking until the response headers arrive
			// or a timeout fires.
			HttpResponse response = httpClient.execute(request);
			StatusLine status = response.getStatusLine();
			// When the status line is null, no callback is made.
			if (status != null) {
				int code = status.getStatusCode();
				HttpEntity httpEntity = response.getEntity();
				// Status 200 with a body reports success to the callback. Any other status
				// reports 260.
				if (code == 200 && httpEntity != null) {// 服务器以成功的方式接收数据
					in = httpEntity.getContent();
					String returnStr = CommonUtils.readStream(in);
					HttpLog.logHttp("====>" + returnStr);
					// 257: 请求成功
					callback.onResponse(257,
							requestCode, returnStr);
				} else {
					callback.onResponse(260, requestCode, null); // 260: 请求异常
				}
			}
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			// Must precede the IOException catch, since SocketTimeoutException is its subclass.
			callback.onResponse(259, requestCode, null); // 259: 请求超时
		} catch (IOException e) {
			e.printStackTrace();
			callback.onResponse(260, requestCode, null); // 260: 请求异常
		} catch (Exception e) {
			e.printStackTrace();
			callback.onResponse(260, requestCode, null); // 260: 请求异常
		} finally {
			// The entity reference is dropped after one send, so a second sendRequest on the same
			// instance would post without it.
			entity = null;
			// 关闭返回的数据流
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// 请求对象释放
			if (request != null) {
				// Aborting releases the underlying connection even when the body was not read.
				request.abort();
			}
		}
	}

	@Override
	public void run() {
		// 判当前网络的类型
		int netType = NetworkType.getNetworkType();
		if (netType == -1) { // 当前没有网络，258: 网络错误
			// The data comes from a second getNetworkType call, not from the value just tested.
			callback.onResponse(258, requestCode, NetworkType.getNetworkType());
		} else { // 有网络，发送Post请求
			sendRequest();
		}
	}
}
