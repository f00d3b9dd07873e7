/*
 * Handles messages for the service record screen. Failure codes show toasts or a network error
 * dialog, code 261 toasts msg.obj, and code 278 redraws the month from the stored selection. Code
 * 302 reruns the query for all records between startDate and endDate.
 */
package citic.securities.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import citic.securities.api.ServiceRecordApi;
import citic.securities.net.HttpRequestTask;
import citic.securities.utils.DialogUtils;

class ServiceRecordHandler extends Handler{
	final ServiceRecordActivity activity;
	ServiceRecordHandler(ServiceRecordActivity activity){
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		switch(msg.what){
		case 259:
			Toast.makeText(activity, activity.getResources().getString(R.string.toast_netconnect_timeout), Toast.LENGTH_SHORT).show();
			break;
		case 260:
			Toast.makeText(activity, activity.getResources().getString(R.string.toast_netconnect_failed), Toast.LENGTH_SHORT).show();
			break;
		case 258:
			DialogUtils.createNetworkErrorDialog(activity).create().show();
			break;
		case 302:
			//重新请求服务记录列表
			HttpRequestTask task = new HttpRequestTask(CiticApplication.infoCenterUrl+ ServiceRecordApi.buildCompanyQueryUrl("all", activity.startDate, activity.endDate), null, activity, 1);
			task.start();
			break;
		case 261:
			Toast.makeText(activity, msg.obj.toString(), Toast.LENGTH_SHORT).show();
			break;
		case 278:
			activity.showMonth(activity.selectedYear,activity.selectedMonth,activity.selectedDay);
			break;
		}
		super.handleMessage(msg);
	}
}
