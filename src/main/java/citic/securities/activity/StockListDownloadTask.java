/*
 * Background job that asks mNetMessageHandler for the current user's stock customers. If any come
 * back, they go to that handler. If none come back, it restarts a full paged download from the
 * server.
 */
package citic.securities.activity;

import android.os.Message;

import citic.securities.api.CustomerApi;
import citic.securities.bean.StockConsumerBean;
import citic.securities.utils.HttpLog;

import java.util.List;

class StockListDownloadTask implements Runnable
{
	final CustomerListActivity activity;
	
	StockListDownloadTask(CustomerListActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void run()
	{
		String staffId = CiticApplication.getCurrentUser().getStaffid();
		List<StockConsumerBean> stocks = activity.mNetMessageHandler.loadStockConsumers(staffId);
		// Null and empty results are treated the same, as no stored stocks.
		if (stocks == null || stocks.isEmpty())
		{
			// The pending lists are cleared and isLoadingAll is set before the request, so the
			// download starts from zero. The logged range then reads 0 to 200.
			activity.mPendingStockLists.clear();
			activity.isLoadingAll = true;
			HttpLog.logDebug("debug-download", "downloading stock list from " + activity.mPendingStockLists.size() + " to " + (activity.mPendingStockLists.size() + 200));
			// Slot 0 is reset to idle before request 275 is sent with getStockCount() and 200.
			activity.requestStates[0] = CustomerListActivity.STATE_IDLE;
			activity.sendRequest(275, CustomerApi.getUserInfoPageUrl(activity.getStockCount(), 200));
		} else {
			// Cached stocks are handed to mNetMessageHandler as message 338 rather than applied on
			// this thread.
			Message msg = activity.mNetMessageHandler.obtainMessage(338, stocks);
			activity.mNetMessageHandler.sendMessage(msg);
		}
	}
	
}
