/*
 * Uploads one file as a multipart/form-data POST on its own thread and reports the outcome to a
 * Handler. run calls upload, which writes four text fields, then the file part, then the closing
 * boundary, with Content-Length computed beforehand. The text fields are the current user's staff
 * name, fileClass, the file name before its first dot, and lifeTime. Results go through
 * onResponse: a non-200 status gives 260, an IOException gives 259, and a 200 body is passed as
 * 257 with request code 298. onResponse then parses it and sends the message.
 */
package citic.securities.net;

import android.os.Handler;
import android.os.Message;

import citic.securities.activity.CiticApplication;
import citic.securities.utils.HttpLog;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class FileUploader extends Thread implements ResponseListener {

	/**
	 * lifeTime is sent unchanged as a form field.
	 */
	private String url, lifeTime;
	private File file;
	private Handler handler;

	public FileUploader(Handler handler, String url, String filePath,
			String lifeTime) {
		this.handler = handler;
		this.url = url;
		this.lifeTime = lifeTime;
		// For a null or empty path, file stays unset.
		if (filePath != null && !filePath.equals("")) {
			this.file = new File(filePath);
		}
	}

	private void upload() {

		// A fresh random UUID is used as the boundary for each upload, so it is unlikely to appear
		// inside the file bytes.
		String BOUNDARY = UUID.randomUUID().toString();
		String PREFIX = "--";
		String LINE_END = "\r\n";
		String CONTENT_TYPE = "multipart/form-data";

		String RequestURL = url;
		URL uri;
		HttpURLConnection conn = null;
		DataOutputStream dos = null;
		FileInputStream fis = null;
		try {
			uri = new URL(RequestURL);

			// HashMap iteration order is unspecified, so the fields may reach the server in any
			// order.
			Map<String, String> params = new HashMap<String, String>();
			params.put("txtWorkNo", CiticApplication.getCurrentUser()
					.getStaffname());
			params.put("fileClass", "1");
			// Takes the name up to the first dot, so "report.v2.mp3" gives "report".
			params.put("txtSub", file.getName().substring(0,
					file.getName().indexOf(".")));
			params.put("lifeTime", lifeTime);

			StringBuilder sb = new StringBuilder();
			// Each field part is written as the delimiter line, the header line, a blank line, the
			// value and a CRLF.
			for (Map.Entry<String, String> entry : params.entrySet()) {
				sb.append(PREFIX);
				sb.append(BOUNDARY);
				sb.append(LINE_END);
				sb.append("Content-Disposition:form-data;name=\""
						+ entry.getKey() + "\"" + LINE_END);
				sb.append(LINE_END);
				sb.append(entry.getValue());
				sb.append(LINE_END);
			}

			StringBuilder sb2 = new StringBuilder();
			sb2.append(PREFIX);
			sb2.append(BOUNDARY);
			sb2.append(LINE_END);
			sb2.append("Content-Disposition:form-data;name=\"file_content\";filename=\""
					+ file.getName() + "\"" + LINE_END);
			sb2.append("Content-Type:" + "audio/mp3" + LINE_END); // 这里配置的Content-type很重要的
			sb2.append(LINE_END);

			// The closing delimiter has the form "--" + boundary + "--" + CRLF.
			byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINE_END + "")
					.getBytes();

			int len = 0;
			byte[] buffer = new byte[1024];
			fis = new FileInputStream(file);

			// 请求体总长度：表单参数、结束边界、文件头、文件内容和文件后的换行
			long totalSize = sb.toString().getBytes().length + end_data.length + sb2.toString().getBytes().length + file
					.length() + LINE_END.getBytes().length;
			
			conn = (HttpURLConnection) uri.openConnection();

			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false); // 不允许缓存
			conn.setRequestMethod("POST"); // 请求方式
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty("Content-Type", CONTENT_TYPE + ";boundary="
					+ BOUNDARY);
			// The length must equal exactly the bytes written below. Each piece is measured with
			// the same getBytes() call used when writing it, so any change to what is written must
			// also be made to totalSize.
			conn.setRequestProperty("Content-Length", Long.toString(totalSize));
			
			// All request headers have to be set before getOutputStream opens the connection;
			// setting them afterwards throws IllegalStateException.
			dos = new DataOutputStream(conn.getOutputStream());

			dos.write(sb.toString().getBytes());
			HttpLog.logError("", "-------------------" + sb.toString());

			dos.write(sb2.toString().getBytes());
			HttpLog.logError("", "-------------------" + sb2.toString());

			// The file is streamed in chunks of up to 1024 bytes, so it is never held in memory
			// whole.
			while ((len = fis.read(buffer)) != -1) {
				dos.write(buffer, 0, len);
			}
			
			// This CRLF ends the file part before the closing delimiter; it is counted in
			// totalSize as LINE_END.
			dos.write(LINE_END.getBytes());
			dos.write(end_data);

			dos.flush();

			// getResponseCode blocks until the server has answered.
			int res = conn.getResponseCode();
			if (res != HttpURLConnection.HTTP_OK) {
				onResponse(260, 0, null);
				return;
			}

			InputStream input = conn.getInputStream();
			StringBuilder sb1 = new StringBuilder();
			int ss;
			// Each byte becomes one char (0–255). The ISO-8859-1 round trip below rebuilds
			// the UTF-8 text, which is logged and passed on.
			while ((ss = input.read()) != -1) {
				sb1.append((char) ss);
			}
			String result = new String(sb1.toString().getBytes("iso8859-1"), "UTF-8");
			System.out.println("result :" + result);
			// The raw body is handed on with code 298 so that onResponse parses it.
			onResponse(257, 298, result);
			return;

		} catch (IOException e) {
			onResponse(259, 298, null);
			e.printStackTrace();
			return;
		} finally {
			// The finally block runs after every return above, closing the output and file streams
			// and disconnecting.
			if (dos != null) {
				try {
					dos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (fis != null) {
				try {
					fis.close();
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
	 * For status 257 with a body and code 298, the JSON is parsed. resultCode 0 gives what=298, any
	 * other code gives what=265 with obj set to "errorinfo", and unparsable JSON gives what=257.
	 * Statuses 258–260 are passed through as what.
	 */
	@Override
	public void onResponse(int what, int requestCode, Object data) {
		Message msg = null;
		switch (what) {
		case 257:
			// 服务器已返回内容，解析其中的 resultCode
			if (data != null) {
				String resp = data.toString();
				msg = new Message();
				switch (requestCode) {
				// Only request code 298 is parsed.
				case 298:
					JSONObject jo;
					int resultCode;
					try {
						jo = new JSONObject(resp);
						resultCode = jo.getInt("resultCode");
						if (resultCode == 0) {
							msg.what = requestCode;
						} else {
							msg.obj = jo.getString("errorinfo");
							msg.what = 265;
						}
					} catch (JSONException e1) {
						msg.what = what;
						e1.printStackTrace();
					}
					break;
				}
			}
			break;
		case 258:
		case 259:
		case 260:
			msg = new Message();
			msg.what = what;
			break;
		}
		// The message is delivered on the handler's own thread, which is where the result is acted
		// on.
		handler.sendMessage(msg);
	}

	/**
	 * Callers must use start() rather than run() so that the upload runs off the calling thread.
	 */
	@Override
	public void run() {
		upload();
	}

}
