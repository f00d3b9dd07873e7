/*
 * Drives the progress dialog of the course detail screen from download messages. Code 1263 creates
 * and shows it, 1262 shows the percent in arg2, 1260 dismisses it with a failure toast, and 1261
 * dismisses it and calls openOrDownload on the item with a new downloader. Messages are dropped
 * once the screen is destroyed or while no handler is set.
 */
package citic.securities.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import citic.securities.api.CourseManager;
import citic.securities.utils.SingleFileDownloader;

/**
 * 员工课堂item详情点击处理
 */
class DownloadDetailHandler extends Handler {

    final YuangongketangDetailActivity activity;

    DownloadDetailHandler(YuangongketangDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // This return skips even the base Handler, so nothing at all runs for messages that arrive
        // after destroy.
        if (activity.destroyed)
            return;
        if (activity.handler != null) {
            switch (msg.what) {

                case 1263: {
                    activity.progressDialog = activity.createProgressDialog();
                    activity.progressDialog.show();
                }
                break;

                case 1262: {
                    // 1262, 1260 and 1261 rely on 1263 having created progressDialog first. For
                    // example, arg2 of 42 shows "    42%    ".
                    activity.progressDialog.setMessage("    "
                            + msg.arg2 + "%" + "    ");
                }
                break;

                case 1260: {
                    activity.progressDialog.dismiss();
                    Toast.makeText(activity,
                            "下载失败！", Toast.LENGTH_SHORT).show();
                }
                break;
                case 1261: {
                    activity.progressDialog.dismiss();
                    if (activity.item != null) {
                        // A fresh downloader replaces the old one, so the cancel listener stops
                        // this latest download.
                        activity.downloader = new SingleFileDownloader();
                        CourseManager.openOrDownload(activity,
                                activity.item, activity.handler,
                                activity.downloader);
                    }
                }
                break;
                default:
                    break;
            }
        }

        super.handleMessage(msg);
    }
}
