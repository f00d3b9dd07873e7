/*
 * Reports map SDK events as toasts. The toasts use the application context taken from
 * CiticApplication at construction, so CiticApplication.instance must be set before this listener
 * is created.
 */
package citic.securities.activity;

import android.content.Context;
import android.widget.Toast;

import com.baidu.mapapi.MKGeneralListener;

import citic.securities.utils.HttpLog;

class MapGeneralListener implements MKGeneralListener
{
	private Context context;

	MapGeneralListener()
	{
		context = CiticApplication.instance.getApplicationContext();
	}

	@Override
	public void onGetNetworkState(int error)
	{
		// Every network-state callback is logged and shown as a connection failure, whatever the
		// error code.
		HttpLog.logError("Citic", "onGetNetworkState error is " + error );
		Toast.makeText(context,
			context.getResources().getString(R.string.toast_netconnect_failed), 
			Toast.LENGTH_LONG).show();
	}
	 
	@Override
	public void onGetPermissionState(int error)
	{
		// Permission codes other than 300 are only logged.
		HttpLog.logDebug("Citic", "onGetPermissionState error is " + error );
		// 300: the map key was rejected
		if (error == 300)
		{
			Toast.makeText(context,
				context.getResources().getString(R.string.toast_mapkey_error), Toast.LENGTH_LONG).show();
		}
	}
}
