/*
 * Handles a tap on an attachment row of the product detail screen. An attachment already on disk
 * is opened directly. Otherwise a SingleFileDownloader is started, and its events reach the
 * activity handler through activity.downloadListener. It writes the shared activity fields
 * progress, downloadPath and downloader, which the cancel listener and the handler read later.
 */
package citic.securities.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import citic.securities.adapter.AttachAdapter;
import citic.securities.api.ProductHelper;
import citic.securities.bean.ProductAttachBean;
import citic.securities.utils.FileUtils2;
import citic.securities.utils.SingleFileDownloader;

import java.io.File;

class ProductAttachClickListener implements AdapterView.OnItemClickListener{
	
	private final ProductDetailActivity activity;
	
	ProductAttachClickListener(ProductDetailActivity activity){
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Stores the tapped row index on the activity.
		activity.progress = position;
		AttachAdapter attachAdapter = (AttachAdapter) parent.getAdapter();
		ProductAttachBean attach = attachAdapter.getAttach(position);
		String productId = attach.getProductId();
		String fileId = attach.getFileId();
		// downloadPath holds only the file name; the directory comes from
		// FileUtils2.getFileTypeDir for that name. ProductAttachCancelListener deletes this file.
		activity.downloadPath = attach.getFileName();
		// An empty product or file id means there is no attachment to fetch, so only a toast is
		// shown and no download starts.
		if (productId.equals("") || fileId.equals("")) {
			Toast.makeText(activity, "附件不存在", Toast.LENGTH_LONG).show();
		} else {
			String savePath = FileUtils2.getFileTypeDir(activity.downloadPath);
			if (savePath != null && new File(savePath, activity.downloadPath).exists()) {
				FileUtils2.openFile(activity, activity.downloadPath);
			} else {
				// The URL is the site base URL plus the attachment path built from both ids. The
				// file is saved in the type directory for its name, so the existence check above
				// finds it on the next tap and opens it without downloading.
				activity.downloader = new SingleFileDownloader(CiticApplication.websiteUrl + ProductHelper.getAttachUrl(productId, fileId),
						FileUtils2.getFileTypeDir(activity.downloadPath), activity.downloadPath);
				activity.downloader.setListener(activity.downloadListener);
				activity.downloader.startDownload();
			}
		}
	}
	
}
