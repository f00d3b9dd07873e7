/*
 * When the search result download dialog is cancelled, this stops the downloader and removes the
 * partly downloaded file of the pending result. It acts only if both progressDialog and downloader
 * are set. The file path comes from the FileUtils2 directory for the item's save name.
 */
package citic.securities.activity;

import android.content.DialogInterface;

import citic.securities.bean.Yuangongketang;
import citic.securities.utils.FileUtils2;

import java.io.File;

/**
 * 在线文档取消监听
 */
class SearchResultCancelListener implements DialogInterface.OnCancelListener
{
    final YuangongketangSearchResultActivity activity;

    SearchResultCancelListener(YuangongketangSearchResultActivity activity)
    {
        this.activity = activity;
    }

    public void onCancel(DialogInterface dialog)
    {
        if ((activity.progressDialog != null)
                && (null != activity.downloader))
        {
            activity.downloader.cancel();
            // pendingPosition must be a valid index into results when the dialog is cancelled.
            Yuangongketang item = activity.results.get(activity.pendingPosition);
            if (item != null)
            {
                String saveName = item.getSaveName();
                String path = FileUtils2.getFileTypeDir(saveName);
                // Without a directory for this save name there is no file to delete, so the item
                // is left alone.
                if (path != null)
                {
                    File newFile = new File(path, saveName);
                    if (newFile.exists())
                    {
                        newFile.delete();
                    }
                }
            }
        }
    }
}
