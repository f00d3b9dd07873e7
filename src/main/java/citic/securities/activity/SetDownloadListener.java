/*
 * Turns download callbacks into messages for activity.messageHandler. Start sends 1263, progress
 * sends 1262 with the percent in arg2, success sends 1261 with the file name in obj, and an error
 * sends 1260 with a message in obj. onCancel sends nothing.
 */
package citic.securities.activity;

import android.os.Bundle;
import android.os.Message;

import citic.securities.utils.HttpLog;
import citic.securities.utils.SingleFileDownloadListener;

/**
 * setting 页面apk升级接口调用用DownloadListener
 * 
 *
 */
class SetDownloadListener implements SingleFileDownloadListener {
	final SetActivity activity;
	SetDownloadListener(SetActivity activity){
		this.activity = activity;
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onStart() {
		HttpLog.logDebug("devuser", "download-start");
		Message msg = Message.obtain();
		msg.what = 1263;
		msg.setTarget(activity.messageHandler);
		msg.sendToTarget();
	}
	
	@Override
	public void onError(int error_code, String message) {
		if (activity.messageHandler != null) {
			// An empty or null message is replaced by a default retry text before it goes out in
			// msg.obj.
			if ("".equals(message) || message == null) {
				message = "下载失败，请重试！";
			}
			Message msg = Message.obtain();
			Bundle data = new Bundle();
			msg.what = 1260;
			msg.obj = message;
			// The Bundle is empty, and all the data travels in what, obj and arg2.
			msg.setData(data);
			msg.setTarget(activity.messageHandler);
			msg.sendToTarget();
		}
	}

	@Override
	public void onSuccess(byte[] data,String fileName) {
		if (activity.messageHandler != null) {
			Message msg = Message.obtain();
			Bundle mData = new Bundle();
			msg.what = 1261;
			msg.obj = fileName;
			msg.setData(mData);
			msg.setTarget(activity.messageHandler);
			msg.sendToTarget();
		}
	}
	
	@Override
	public void onProgress(int percent) {
		if (activity.messageHandler != null) {
			Message msg = Message.obtain();
			Bundle mData = new Bundle();
			msg.what = 1262;
			msg.arg2 = percent;
			msg.setData(mData);
			msg.setTarget(activity.messageHandler);
			msg.sendToTarget();
		}
	}
	
}
