/*
 * Handles replies for a service record's detail screen, always removing dialog 262 first. Failure
 * codes show toasts or a network error dialog, and code 261 shows the text from msg.obj. Code 283
 * confirms the deletion, asks the application's serviceRecordHandler to reload with code 302, and
 * finishes with RESULT_OK and is_delete set to true.
 */
package citic.securities.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import citic.securities.utils.DialogUtils;

class ServiceRecordDetailHandler extends Handler{
	final ServiceRecordDetailActivity activity;
	ServiceRecordDetailHandler(ServiceRecordDetailActivity activity){
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		activity.removeDialog(262);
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
			// Code 261 carries its text in msg.obj, so a null obj throws here.
			Toast.makeText(activity, msg.obj.toString(), Toast.LENGTH_LONG).show();
			break;
		case 283:
			Toast.makeText(activity, "删除成功!", Toast.LENGTH_LONG).show();
			// The list handler is messaged only if it is registered on the application; the result
			// intent is set either way.
			if (activity.mapp.serviceRecordHandler != null) {
				Message msgs = new Message();
				msgs.what = 302;
				activity.mapp.serviceRecordHandler.sendMessage(msgs);
			}
			Intent intent = new Intent();
			intent.putExtra("is_delete", true);
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
			break;
		}
		super.handleMessage(msg);
	}
}
