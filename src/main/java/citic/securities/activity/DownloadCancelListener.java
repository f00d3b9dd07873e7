/*
 * When the course list's download dialog is cancelled, this stops the downloader and deletes the
 * partly written file of the selected item. The file is found by asking FileUtils2 for the
 * directory of the item's save name and joining the two.
 */
package citic.securities.activity;

import android.content.DialogInterface;

import citic.securities.bean.Yuangongketang;
import citic.securities.utils.FileUtils2;

import java.io.File;

/**
 * 下载取消监听
 */
class DownloadCancelListener implements DialogInterface.OnCancelListener
{
    final YuangongketangActivity activity;

    DownloadCancelListener(YuangongketangActivity activity)
    {
        this.activity = activity;
    }

    public void onCancel(DialogInterface dialog)
    {
        if ((activity.progressDialog != null)
                && (null != activity.downloader))
        {
            activity.downloader.cancel();
            // selectedIndex must be a valid index into items here, or get throws before any file
            // is touched.
            Yuangongketang item = activity.items.get(activity.selectedIndex);
            if (item != null)
            {
                String saveName = item.getSaveName();
                String path = FileUtils2.getFileTypeDir(saveName);
                // A null directory means no location is known for this save name, so nothing is
                // deleted.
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
