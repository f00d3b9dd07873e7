/*
 * Forwards SingleFileDownloader events to CourseManager.handler as Messages: what 1263 on start,
 * 1262 with the progress in arg2, 1261 with the downloaded bytes in obj, and 1260 with an error
 * text in obj. Cancel sends nothing. The target is read at each callback, so messages go to
 * whichever Handler openOrDownload stored last.
 */
package citic.securities.api;

import android.os.Bundle;
import android.os.Message;

import citic.securities.utils.SingleFileDownloadListener;
import citic.securities.utils.HttpLog;

class DownloadCallback implements SingleFileDownloadListener {
	
	@Override
	public void onStart() {
		HttpLog.logDebug("flyl", "download-start");
		Message msg = Message.obtain();
		
		msg.what=1263;
		msg.setTarget(CourseManager.handler);
		msg.sendToTarget();	
	}

	@Override
	public void onProgress(int progress) {
		if(CourseManager.handler!=null){
			Message msg = Message.obtain();
			Bundle data = new Bundle();
			
			msg.what=1262;
			msg.arg2 = progress;
			msg.setData(data);
			msg.setTarget(CourseManager.handler);
			msg.sendToTarget();
		}
	}


	@Override
	public void onSuccess(byte[] content, String path) {
		if(CourseManager.handler!=null){
			Message msg = Message.obtain();
			Bundle data = new Bundle();
			msg.what=1261;
			msg.obj = content;
			msg.setData(data);
			msg.setTarget(CourseManager.handler);
			msg.sendToTarget();
		}
	}
	@Override
	public void onError(int errorCode, String errorMsg) {
		if(CourseManager.handler!=null){
			// A null or empty message is replaced with a fixed default text, so the handler always
			// receives a non-null obj.
			if("".equals(errorMsg) || errorMsg == null){
				errorMsg = "下载失败，请重试！";
			}
			Message msg = Message.obtain();
			Bundle data = new Bundle();
			msg.what=1260;
			msg.obj = errorMsg;
			msg.setData(data);
			msg.setTarget(CourseManager.handler);
			msg.sendToTarget();
		}
	}
	
	@Override
	public void onCancel() {
	
	}

}
