/*
 * Downloads one HTTP resource on its own thread into a file under a save directory, reporting
 * start, progress, success, cancel and numbered errors to a SingleFileDownloadListener. The caller
 * sets the listener, then calls startDownload, which runs run on the new thread. The response body
 * is written both to the file and to an in-memory buffer, and the buffer's bytes go to onSuccess.
 * Cancellation is cooperative: cancel sets a volatile flag checked once per read chunk. Any
 * download that does not end in success has its file deleted in the finally block.
 */
package citic.securities.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;

/**
 * 单文件下载类，该类依赖SingleFileDownloadListener接口
 * 
 * @see SingleFileDownloadListener
 */

public class FileDownloadThread extends Thread {

	/**
	 * Cleared by cancel and in run's finally block, so no callbacks reach it after either point.
	 */
	private SingleFileDownloadListener listener;
	private HttpURLConnection connection;
	private String fileName;
	private String url;
	private String savePath;

	/**
	 * 是否下载成功
	 */
	private boolean success = false;

	/**
	 * 是否停止下载
	 */
	public volatile boolean cancelled = false;

	public FileDownloadThread(String url, String savePath) {

		this.url = url;
		this.savePath = savePath;

	}

	/**
	 * 停止下载
	 */
	public void cancel() {
		cancelled = true;
		// Dropping the listener here means a cancelled download reports nothing more, including
		// onCancel.
		listener = null;
	}

	/**
	 * 设置下载进度监听
	 * 
	 * @param listener
	 *            SingleFileDownloadListener实例
	 */
	public void setListener(final SingleFileDownloadListener listener) {
		this.listener = listener;
	}

	/**
	 * 开始下载
	 */
	public void startDownload() {
		// Thread.start may only be called once, so each instance downloads once.
		this.start();
	}

	@Override
	public void run() {
		if (this.url == null || "".equals(this.url.trim())) {
			if (listener != null) {
				listener.onError(0, "");
			}
			return;
		}

		fileName = url.substring(url.lastIndexOf('/') + 1);
		if (fileName == null || "".equals(fileName.trim())) {
			fileName = System.currentTimeMillis() + "";
		}

		InputStream is = null;
		FileOutputStream fos = null;

		try {
			if (listener != null) {
				listener.onStart();// 开始下载
			}

			URL addUrl = new URL(url);
			HttpURLConnection connection = (HttpURLConnection) addUrl.openConnection();
			connection.setConnectTimeout(6 * 1000);
			connection.setRequestMethod("GET");
			connection
					.setRequestProperty(
							"Accept",
							"image/gif, image/jpeg, image/pjpeg, image/pjpeg, application/x-shockwave-flash, application/xaml+xml, application/vnd.ms-xpsdocument, application/x-ms-xbap, application/x-ms-application, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*");
			connection.setRequestProperty("Accept-Language", "zh-CN");
			connection.setRequestProperty("Referer", url);
			connection.setRequestProperty("Charset", "UTF-8");
			connection
					.setRequestProperty("User-Agent",
							"Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.2; Trident/4.0; .NET CLR 1.1.4322; .NET CLR 2.0.50727; .NET CLR 3.0.04506.30; .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729)");
			connection.setRequestProperty("Connection", "Keep-Alive");
			connection.setRequestProperty("Accept-Encoding", "identity");
			connection.connect();

			HttpLog.logInfo("url", url);

			if (connection != null
					&& HttpURLConnection.HTTP_OK == connection.getResponseCode()) {
				// getContentLength returns -1 when the length is unknown, which the check below
				// reports as error 1.
				long contentLength = connection.getContentLength();// 从流头部分获取文件长度

				HttpLog.logInfo("SingleDownload", "File address:" + url
						+ "File length:" + contentLength);

				// A known positive length is required, because progress divides by it and
				// completeness is judged against it.
				if (contentLength <= 0) {
					if (listener != null) {
						listener.onError(1, "");// 文件长度小于等于0
					}
					return;
				}

				is = connection.getInputStream();

				byte[] buff = new byte[1024];
				int readed;
				long readedSum = 0;

				// Creates the directory tree if needed, then replaces any existing file of the
				// same name with an empty one.
				File savePathFolder = new File(this.savePath);
				if (!savePathFolder.exists()) {
					savePathFolder.mkdirs();
				}
				File saveFile = new File(this.savePath, fileName);

				if (saveFile.exists()) {
					saveFile.delete();
				}
				saveFile.createNewFile();
				int downProgress = 0;
				ByteArrayOutputStream outStream = new ByteArrayOutputStream();// 内存中临时缓冲
				fos = new FileOutputStream(saveFile);
				while ((readed = is.read(buff)) != -1) {
					if (cancelled) {
						if (listener != null) {
							if (saveFile.exists()) {
								saveFile.delete();
							}
							listener.onCancel();// 已被停止
						}
						break;
					}

					if (readed > 0) {
						readedSum += readed;
					}
					// Computed in long before narrowing, e.g. 512 of 2048 bytes gives 100*512/2048
					// = 25.
					downProgress = (int) (100 * readedSum / contentLength);// 计算下载进度
					if (listener != null) {
						listener.onProgress(downProgress);// 下载进度监听
					}

					// 得到输入流结果写入到outStream里
					outStream.write(buff, 0, readed);
					outStream.flush();

					fos.write(buff, 0, readed);
					fos.flush();
				}

				// 得到最终结果
				byte[] data = outStream.toByteArray();
				outStream.close();

				// Success needs the byte count to equal the declared length exactly; a short or
				// cancelled read falls to error 2.
				if (downProgress == 100 && data != null
						&& readedSum == contentLength && readedSum > 0
						&& contentLength > 0) {// 判断下载是否完整无误

					// 说明下载完毕
					if (listener != null) {
						listener.onSuccess(data, fileName);// 下载成功
						success = true;
					}
				} else {
					// 说明下载失败
					if (listener != null) {
						listener.onError(2, "");// 下载异常，这里自定义的2
					}
				}

			} else {
				if (listener != null) {
					listener.onError(3, "");// 连接错误
				}
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
			if (listener != null) {
				listener.onError(4, "");// 地址格式错误
			}
		} catch (SocketException e1) {
			e1.printStackTrace();
			if (listener != null) {
				listener.onError(5, "");// 连接错误
			}
		} catch (SocketTimeoutException e2) {
			e2.printStackTrace();
			if (listener != null) {
				listener.onError(6, "");// 连接超时
			}
		} catch (IOException e3) {
			e3.printStackTrace();
			if (listener != null) {
				listener.onError(7, "");// 读写错误
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (listener != null) {
				listener.onError(8, "");// 其他错误
			}
		} finally {
			// Cleanup runs on every path, including the early return for a non-positive length.
			listener = null;
			if (connection != null)
				connection.disconnect();
			connection = null;
			try {
				if (is != null) {
					is.close();
				}
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			// 如果没有成功下载结束之后，则把该文件删除
			if (!success) {
				// Rebuilds the same path from savePath and fileName, so a partial or cancelled
				// file is removed.
				File saveFile = new File(this.savePath, fileName);
				if (saveFile.exists()) {
					saveFile.delete();
				}
			}
		}

	}
}
