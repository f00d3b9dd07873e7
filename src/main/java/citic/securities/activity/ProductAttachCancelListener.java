/*
 * When the attachment progress dialog is cancelled, stops the running download and deletes the
 * partly written file. It finds the file by the same file name and type directory that
 * ProductAttachClickListener used to start the download.
 */
package citic.securities.activity;

import android.content.DialogInterface;

import citic.securities.utils.FileUtils2;

import java.io.File;

class ProductAttachCancelListener implements DialogInterface.OnCancelListener{
	
	private final ProductDetailActivity activity;
	
	ProductAttachCancelListener(ProductDetailActivity activity){
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		//关闭下载
		if(activity.progressDialog!=null){
			if(activity.downloader!=null){
				activity.downloader.cancel();
				//删除未下载完成的文件
				if (activity.detail.getAttatch() != null) {
					String attatchFileName = activity.downloadPath;
					String savePath = FileUtils2.getFileTypeDir(attatchFileName);
					// Deleting is skipped when no directory maps to the file name or nothing has
					// been written yet.
					if (savePath != null && new File(savePath, attatchFileName).exists()) {
						new File(savePath, attatchFileName).delete();
					}
				}
			}
		}
	}
	
}
