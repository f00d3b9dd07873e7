/*
 * On confirm, shows dialog 262 and starts an HTTP request. The URL is built from the activity's
 * bean and prefixed with infoCenterUrl, and the activity and 0 are passed as the last task
 * arguments.
 */
package citic.securities.activity;

import android.content.DialogInterface;

import citic.securities.api.ServiceRecordApi;
import citic.securities.net.HttpRequestTask;

class ServiceRecordDeleteListener implements DialogInterface.OnClickListener{
	final ServiceRecordDetailActivity activity;
	ServiceRecordDeleteListener(ServiceRecordDetailActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.showDialog(262);
		String url = ServiceRecordApi.buildQueryUrl(activity.bean);
		HttpRequestTask task = new HttpRequestTask(CiticApplication.infoCenterUrl+url, null, activity, 0);
		task.start();
	}
}
