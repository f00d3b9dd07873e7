/*
 * Turns SingleFileDownloader callbacks into ProductDetailHandler messages, so the attachment
 * progress dialog is updated on the main thread. Start sends 1263, progress sends 1262 with the
 * percentage in arg2, failure sends 1260 and success sends 1261.
 */
package citic.securities.activity;

import android.os.Message;

import citic.securities.utils.SingleFileDownloadListener;

class ProductDetailDownloadListener implements SingleFileDownloadListener{
	
	private final ProductDetailActivity activity;
	
	ProductDetailDownloadListener(ProductDetailActivity activity){
		this.activity = activity;
	}

	@Override
	public void onStart() {
		Message msg = activity.handler.obtainMessage();
		msg.what = 1263;
		activity.handler.sendMessage(msg);
	}

	@Override
	public void onProgress(int progress) {
		if (activity.handler != null) {
			Message msg = activity.handler.obtainMessage();
			msg.what = 1262;
			msg.arg2 = progress;
			activity.handler.sendMessage(msg);
		}
	}

	@Override
	public void onError(int failCode, String errMsg) {
		if (activity.handler != null) {
			// A null or empty error text is replaced with a default retry message before it is
			// sent.
			if ("".equals(errMsg) || errMsg == null) {
				errMsg = "下载失败，请重试！";
			}
			Message msg = activity.handler.obtainMessage();
			msg.what = 1260;
			msg.obj = errMsg;
			activity.handler.sendMessage(msg);
		}
	}

	@Override
	public void onSuccess(byte[] data, String downloadPath) {
		if (activity.handler != null) {
			Message msg = activity.handler.obtainMessage();
			msg.what = 1261;
			msg.obj = data;
			activity.handler.sendMessage(msg);
		}
	}

	/**
	 * Sends nothing; ProductAttachCancelListener does the cleanup after a cancel.
	 */
	@Override
	public void onCancel() {
	}

}
