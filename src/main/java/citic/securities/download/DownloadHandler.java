/*
 * Keeps the manager's sequential queue moving. Whichever of onStatus or onComplete sees a queued
 * URL removes that entry, clears currentTask and calls startNext, and then both notify listeners
 * by message. onComplete also copies the saved file to a name carrying the extension found in the
 * URL.
 */
package citic.securities.download;

import android.os.Message;

import citic.securities.utils.FileUtils2;
import citic.securities.utils.HttpLog;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

/**
 * Receives DownloadThread callbacks, advances the manager's queue, and posts result codes to
 * manager.handler and app.classroomHandler.
 */
class DownloadHandler implements DownloadListener {
	final DownloadManager manager;
	
	DownloadHandler(DownloadManager downloadManager){
		this.manager = downloadManager;
	}
	
	@Override
	public void onStart(String url) {

		// 下载开始
		if(manager.handler != null) {
			HttpLog.logDebug("download", "download-start");
			Message msg = Message.obtain();
			msg.what = 1263;
			msg.obj = url;
			msg.setTarget(manager.handler);
			msg.sendToTarget();
		}
		
	}

	@Override
	public void onStatus(String url, int fileSize, String md5) {
		// 下载失败
		for (int i = 0; i < manager.downloadList.size(); i++) {
			if(url.equals(manager.downloadList.get(i).getUrl())) {
				manager.downloadList.remove(i);
				manager.currentTask = null;
				manager.startNext();
				break;
			}
		}
		
		if(manager.app.classroomHandler != null) {
			Message m = manager.app.classroomHandler.obtainMessage(1330);
    		// Sends the text after the last =; for example, ...?f=a.pdf gives a.pdf. With no = in
    		// the URL, the whole URL is sent.
    		m.obj = url.substring(url.lastIndexOf("=") + 1);
			manager.app.classroomHandler.sendMessage(m);
		}
		
		if(manager.handler != null) {
			if(!"".equals(md5) && md5 == null){
				
			}
			Message msg = Message.obtain();
			msg.what = 1260;
			msg.obj = url;
			msg.setTarget(manager.handler);
			msg.sendToTarget();
		}
	}

	@Override
	public void onCancel(String url) {
	}

	@Override
	public void onComplete(String url, byte[] content, String fileName) {
		// 下载成功
		for (int i = 0; i < manager.downloadList.size(); i++) {
			String tempUrl = manager.downloadList.get(i).getUrl();
			if(url.equals(tempUrl)) {
				manager.downloadList.remove(i);
				// The extension comes from the last dot after the last =; for example, a type of
				// a.pdf gives .pdf and a newFileName of fileName.pdf. Without a dot, the name is
				// kept as it is.
				String type = tempUrl.substring(tempUrl.lastIndexOf("=") + 1);
				String newFileName = fileName;
				if(type.contains(".")){
					newFileName = fileName + type.substring(type.lastIndexOf("."));
				}
				String fileDir = FileUtils2.getFileTypeDir(fileName);
				if(fileDir != null){
					File oldFile = new File(fileDir, fileName);
					if(oldFile.exists()){
						File newFile = new File(FileUtils2.getFileTypeDir(newFileName), newFileName);
						try {
							// This is a copy, so the file under the original name remains; a copy
							// failure is only logged and the queue still advances.
							FileUtils.copyFile(oldFile, newFile);
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}

				manager.currentTask = null;
				manager.startNext();
				break;
			}
		}
		
		if(manager.app.classroomHandler != null) {
			Message m = manager.app.classroomHandler.obtainMessage(1329);
    		m.obj = url.substring(url.lastIndexOf("=") + 1);
			manager.app.classroomHandler.sendMessage(m);
		}
		
		if(manager.handler != null) {
			Message msg = Message.obtain();
			msg.what = 1261;
			msg.obj = url;
			msg.setTarget(manager.handler);
			msg.sendToTarget();
		}
		
	}

}
