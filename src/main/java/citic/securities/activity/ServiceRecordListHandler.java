/*
 * Fills the service record list screen from query results, and every message first removes dialog
 * 1. Failure codes show toasts or a network error dialog. Code 284 builds a new
 * ServiceRecordAdapter over the activity's recordlist and shows the count of records found.
 */
package citic.securities.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import citic.securities.adapter.ServiceRecordAdapter;
import citic.securities.utils.DialogUtils;

/**
 * 服务记录列表查询结果填充handler
 *
 */
class ServiceRecordListHandler extends Handler {
	final ServiceRecordListActivity activity;
	ServiceRecordListHandler(ServiceRecordListActivity activity){
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		activity.removeDialog(1);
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
		case 261:
			Toast.makeText(activity, msg.obj.toString(), Toast.LENGTH_LONG).show();
			break;
		//查询成功,填充adapter界面
		case 284:
			// The list is read from the activity, not from msg.obj, so recordlist must be set
			// before code 284 arrives. A null or empty list shows a toast and keeps the current
			// adapter.
			if (activity.recordlist != null && activity.recordlist.size() != 0) {
				activity.layoutResultNum.setVisibility(View.VISIBLE);
				// For example, 3 records show as 搜索到3条服务记录.
				activity.txtKeyword.setText("搜索到" + activity.recordlist.size() + "条服务记录");
				activity.serviceRecordAdapter = new ServiceRecordAdapter(activity, activity.recordlist);
				activity.listView.setAdapter(activity.serviceRecordAdapter);
			} else {
				Toast.makeText(activity, "没有搜索到服务记录!", Toast.LENGTH_SHORT).show();
			}
			break;
		}
		super.handleMessage(msg);
	}
}
