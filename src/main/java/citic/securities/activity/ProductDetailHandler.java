/*
 * Applies the results of product detail loading and attachment downloads to ProductDetailActivity
 * on the main thread. Download events from ProductDetailDownloadListener arrive as 1263, then any
 * number of 1262, then 1261 or 1260. 1263 creates and shows the progress dialog, 1262 updates its
 * percentage text, and the final message dismisses it and either opens the file or shows a failure
 * toast. 285 shows the detail the activity has already loaded, and 1327 asks the user to log in.
 */
package citic.securities.activity;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import citic.securities.utils.DialogUtils;
import citic.securities.utils.FileUtils2;

class ProductDetailHandler extends Handler{
	
	final ProductDetailActivity activity;
	
	ProductDetailHandler(ProductDetailActivity activity){
		super();
		this.activity = activity;
	}

	public void handleMessage (Message msg) {
		if(!activity.isDestroyed){
			activity.removeDialog(262);
			switch (msg.what) {
			case 258:
				activity.showDialog(268);
				break;
			case 259:
				Toast.makeText(activity, activity.getResources().getString(R.string.toast_netconnect_timeout), Toast.LENGTH_SHORT).show();
				break;
			case 260:
				Toast.makeText(activity, activity.getResources().getString(R.string.toast_netconnect_failed), Toast.LENGTH_SHORT).show();
				break;
			case 265:
				Toast.makeText(activity, activity.getResources().getString(R.string.toast_request_failed), Toast.LENGTH_SHORT).show();
				break;
			case 285:
				//显示产品详情及附件
				if(activity.detail!=null){
					activity.showDetail(activity.detail);
				}
				break;
			case 1261:
				// progressDialog must already have been created by message 1263.
				activity.progressDialog.dismiss();
				//判断类型并打开
				FileUtils2.openFile(activity, activity.downloadPath);
				break;
			case 1262:
				//显示下载进度
				activity.progressDialog.setMessage("    "+msg.arg2+"%    ");
				break;
			case 1260:
				activity.progressDialog.dismiss();
				Toast.makeText(activity, "下载失败！", Toast.LENGTH_SHORT).show();
				break;
			case 1263:
				activity.progressDialog = activity.createProgressDialog();
				activity.progressDialog.show();
				break;
			case 1327:
				AlertDialog.Builder NotLoginBuilder = DialogUtils.createMessageDialog(activity, "","登录后才能进行操作！\n现在需要登录吗？");
				NotLoginBuilder.setPositiveButton("登录", new ProductDetailLoginListener(this));
				NotLoginBuilder.setNegativeButton("取消", new ProductDetailDismissListener(this));
				AlertDialog notLoginDialog = NotLoginBuilder.create();
				notLoginDialog.setOnCancelListener(new ProductDetailCancelListener(this));
				notLoginDialog.show();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	}
	
}
