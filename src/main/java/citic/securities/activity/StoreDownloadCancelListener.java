package citic.securities.activity;

import android.content.DialogInterface;

import citic.securities.bean.StoreBean;
import citic.securities.utils.FileUtils2;

import java.io.File;

/**
 * Runs when the download progress dialog is cancelled: it stops the current downloader and deletes
 * the selected item's file, so a partly written download is not kept.
 */
class StoreDownloadCancelListener implements DialogInterface.OnCancelListener {
	
	final MyStoreActivity activity;
	
	StoreDownloadCancelListener(MyStoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (activity.progressDialog != null && activity.downloader != null) {
			activity.downloader.cancel();
			// selectedPosition must be a valid index into stores. The directory comes from
			// FileUtils2.getFileTypeDir for the file title, and nothing is deleted when it returns
			// null or the file is absent.
			StoreBean store = activity.stores.get(activity.selectedPosition);
			if (store != null) {
				String fileName = store.getAttachFileTitle();
				String filePath = FileUtils2.getFileTypeDir(fileName);
				if (filePath != null) {
					File file = new File(filePath, fileName);
					if (file.exists()) {
						file.delete();
					}
				}
			}
		}
	}

}
