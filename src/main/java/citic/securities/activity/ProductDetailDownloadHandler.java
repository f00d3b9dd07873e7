/*
 * Applies background results to the bulk download screen on the main thread. Network errors become
 * toasts. Message 310 saves the downloaded detail beans into the cache for the current staff id,
 * shows a success toast and closes the screen. Messages that arrive once the activity's destroyed
 * flag is set are ignored.
 */
package citic.securities.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import citic.securities.bean.ProductDetailBean;

import java.util.ArrayList;

class ProductDetailDownloadHandler extends Handler{
	
	private final ProductDetailDownloadActivity activity;
	
	ProductDetailDownloadHandler(ProductDetailDownloadActivity activity){
		super();
		this.activity = activity;
	}
	
	public void handleMessage (Message msg) {
		if(!activity.destroyed){
			// Dialog 262 is removed for every message, whether error or success.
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
			case 310:
				ArrayList<ProductDetailBean> newAllProducts = (ArrayList<ProductDetailBean>)msg.obj;
				activity.cache.saveProductDetails(newAllProducts, activity.staffId);
				//返回界面刷新
				Toast.makeText(activity, "下载成功!", Toast.LENGTH_SHORT).show();
				activity.finish();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	}
	
}
