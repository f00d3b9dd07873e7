/*
 * Handles CustomerListActivity messages. Codes 5 and 6 both do the same steps: reset request slots
 * 2 and 3 to idle, show the loading text and dialog, and resend the intention query as request
 * 0x111.
 */
package citic.securities.activity;

import android.os.Handler;
import android.os.Message;

import citic.securities.api.CustomerApi;

class CustomerListHandler extends Handler
{
	final CustomerListActivity activity;
	
	CustomerListHandler(CustomerListActivity activity)
	{
		this.activity = activity;
	}
	
	public void handleMessage(Message msg)
	{
		if(msg.what == 5){
			activity.requestStates[2] = CustomerListActivity.STATE_IDLE;
			activity.requestStates[3] = CustomerListActivity.STATE_IDLE;
			activity.onDataUpdatedWithError("获取中...", "获取中...", 0x111);
            activity.mLoadingDialog.show();
    		activity.sendRequest(0x111, CustomerApi.getIntentionQueryUrl());
		}else if(msg.what == 6){
			activity.requestStates[2] = CustomerListActivity.STATE_IDLE;
			activity.requestStates[3] = CustomerListActivity.STATE_IDLE;
			activity.onDataUpdatedWithError("获取中...", "获取中...", 0x111);
            activity.mLoadingDialog.show();
    		activity.sendRequest(0x111, CustomerApi.getIntentionQueryUrl());
		}
		// These resets run for every code, not only 5 and 6, before the base handler is called.
		CustomerListActivity.loadState = 0;
		activity.mAccountInput.setText("");
		super.handleMessage(msg);
	}
}
