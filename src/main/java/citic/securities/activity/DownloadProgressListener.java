/*
 * Bridges the downloader callbacks to the detail screen's handler. Each callback becomes a Message
 * aimed at activity.handler, with code 1263 for start, 1262 for progress, 1260 for error and 1261
 * for success, which DownloadDetailHandler then acts on. onCancel posts nothing.
 */
package citic.securities.activity;

import android.os.Bundle;
import android.os.Message;

import citic.securities.utils.HttpLog;
import citic.securities.utils.SingleFileDownloadListener;

/**
 * 下载进度监听
 */
class DownloadProgressListener implements SingleFileDownloadListener {
    final YuangongketangDetailActivity activity;

    DownloadProgressListener(YuangongketangDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        HttpLog.logDebug("flyl", "download-start");
        /*首先开始进度条*/
        Message msg = Message.obtain();
        msg.what = 1263;
        msg.setTarget(activity.handler);
        msg.sendToTarget();
    }

    @Override
    public void onProgress(int progress) {
        if (activity.handler != null) {
            Message msg = Message.obtain();
            Bundle b = new Bundle();
            msg.what = 1262;
            // The percentage travels in arg2, which is where the handler reads it; the empty
            // Bundle carries no data.
            msg.arg2 = progress;
            msg.setData(b);
            msg.setTarget(activity.handler);
            msg.sendToTarget();
        }
    }

    @Override
    public void onError(int errCode, String errMsg) {
        if (activity.handler != null) {
            String error = errMsg;
            // An empty or null message is replaced by a fixed retry text, so obj is never null for
            // 1260.
            if ("".equals(errMsg) || errMsg == null) {
                error = "下载失败，请重试！";
            }
            Message msg = Message.obtain();
            Bundle b = new Bundle();
            msg.what = 1260;
            msg.obj = error;
            msg.setData(b);
            msg.setTarget(activity.handler);
            msg.sendToTarget();
        }
    }

    @Override
    public void onSuccess(byte[] result, String strMd5) {
        if (activity.handler != null) {
            Message msg = Message.obtain();
            Bundle b = new Bundle();
            msg.what = 1261;
            // The bytes ride along in obj, but the detail handler's 1261 branch does not read
            // them, and strMd5 is dropped.
            msg.obj = result;
            msg.setData(b);
            msg.setTarget(activity.handler);
            msg.sendToTarget();
        }
    }

    @Override
    public void onCancel() {
    }
}
