/*
 * When the detail screen's progress dialog is cancelled, this stops the running download; nothing
 * happens unless both progressDialog and downloader have been created.
 */
package citic.securities.activity;

import android.content.DialogInterface;

/**
 * 下载浮现取消监听
 */
class DetailCancelListener implements DialogInterface.OnCancelListener
{
    final YuangongketangDetailActivity activity;

    DetailCancelListener(YuangongketangDetailActivity activity)
    {
        this.activity = activity;
    }

    public void onCancel(DialogInterface dialog)
    {
        if ((activity.progressDialog != null)
                && (null != activity.downloader))
            activity.downloader.cancel();
    }
}
