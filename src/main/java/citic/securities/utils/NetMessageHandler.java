/*
 * Turns result messages, keyed on msg.what, into database writes, toasts, an error dialog and
 * ResultCallback calls. Successful list results for 274, 273 and 293 go through saveStockConsumers
 * into CustomerDao, which sends 273 and 293 on to saveIntentConsumers; each of these methods opens
 * its own DAO and closes it before returning. Most result and error codes also record a state in
 * the static CustomerListActivity.requestStates array, slots 0 to 4, so that state is shared
 * beyond this instance. Per-slot error toasts appear only when isStockTab() matches the slot.
 */
package citic.securities.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import citic.securities.activity.CiticApplication;
import citic.securities.activity.CustomerListActivity;
import citic.securities.activity.R;
import citic.securities.bean.BranchBean;
import citic.securities.bean.IntentConsumerBean;
import citic.securities.bean.StockConsumerBean;
import citic.securities.cache.CustomerDao;

import java.util.ArrayList;
import java.util.List;

public class NetMessageHandler extends Handler {
	/**
	 * Source of the DAO, toasts, dialog and resources; only when it is a CustomerListActivity are
	 * the online-refresh and tab checks made.
	 */
	private Context context;
	/**
	 * Null until setCallback is called; each notification below checks it first and is skipped
	 * while it is null.
	 */
	private ResultCallback callback;

	public NetMessageHandler(Context context) {
		this.context = context;
	}

	/**
	 * Reads the stock customers stored for staffid through a DAO opened and closed within this
	 * call.
	 */
	public List<StockConsumerBean> loadStockConsumers(String staffid) {
		CustomerDao cd = new CustomerDao(context);
		
		List<StockConsumerBean> stocks = cd.getStockCustomers(staffid);
		cd.close();
		
		return stocks;
	}
	
	/**
	 * Stores each item as a new IntentConsumerBean stamped with the current user's staffid,
	 * copying custId and phoneNum when what is 273 and companyId for any other code. Items must be
	 * IntentConsumerBean or the cast throws ClassCastException; a null list inserts nothing,
	 * though the DAO is still opened and closed.
	 */
	public <T> void saveIntentConsumers(int what, ArrayList<T> intentConsumers) {
		CustomerDao cd = new CustomerDao(context);
		
		if(intentConsumers != null) {
    		for(T ic : intentConsumers) {
    			IntentConsumerBean _ic = ((IntentConsumerBean) ic);
    			
    			IntentConsumerBean ic2 = new IntentConsumerBean();
    			ic2.setName(_ic.getName());
    			// Needs a non-null current user whenever the list has items.
    			ic2.setStaffid(CiticApplication.getCurrentUser().getStaffid());
    			ic2.setIconPath(_ic.getIconPath());
    			ic2.setDetailAddress(_ic.getDetailAddress());
    			
    			if(what == 273) {
    				ic2.setCustId(_ic.getCustId());
    				ic2.setPhoneNum(_ic.getPhoneNum());
    			} else {
    				ic2.setCompanyId(_ic.getCompanyId());
    			}
    			
    			if (cd != null) {
    				cd.insertIntentCustomer(ic2);
    			}
    		}
    	}
		
		cd.close();
	}
	
	/**
	 * Replaces any earlier callback; passing null stops every notification from this handler.
	 */
	public void setCallback(ResultCallback callback) {
		this.callback = callback;
	}
	
	// 网络请求成功时保存数据
	public <T> void saveStockConsumers(ArrayList<T> stockConsumers, int what) {
		// Three routes: 275 with a non-null list appends stock customers; 274 first deletes the
		// current staff's stock customers, so afterwards the table holds just this list; any other
		// code is taken as intent customers and passed to saveIntentConsumers.
		CustomerDao cd = new CustomerDao(context);
		if (what == 275 && stockConsumers != null) {
			for (T sc : stockConsumers) {
				StockConsumerBean _temp = ((StockConsumerBean) sc);
				StockConsumerBean sc2 = new StockConsumerBean(_temp.getName(),
						CiticApplication.getCurrentUser().getStaffid(), _temp.getFundid(),
						_temp.getIconPath(), _temp.getLevel(), _temp.getRemark());
				cd.insertStockCustomer(sc2);
			}
		} else if (what == 274) {
			cd.deleteStockCustomers(CiticApplication.getCurrentUser().getStaffid());
			
			// Unlike the 275 branch this loop has no null check, so a null list throws
			// NullPointerException after the delete has already run.
			for(T sc : stockConsumers) {
				StockConsumerBean _temp = ((StockConsumerBean) sc);
				StockConsumerBean sc2 = new StockConsumerBean(_temp.getName(), CiticApplication.getCurrentUser().getStaffid(),
						_temp.getFundid(), _temp.getIconPath(), _temp.getLevel(), _temp.getRemark());
				cd.insertStockCustomer(sc2);
			}
		} else {
			// When autoLoad is set, the staff's stored intent customers are wiped once and the
			// flag cleared, so the next call appends instead of wiping again. saveIntentConsumers
			// then opens a second DAO while cd is still open; cd closes only after it returns.
			if(CustomerListActivity.autoLoad) {
				cd.deleteIntentCustomers(CiticApplication.getCurrentUser().getStaffid());
				CustomerListActivity.autoLoad = false;
			}
			
			saveIntentConsumers(what, stockConsumers);
		}
		
		cd.close();
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// onlineRefresh is read only from a CustomerListActivity context; for any other context it
		// stays false, so 312 then never reaches onStatusChanged.
		int what = msg.what;
		boolean onlineRefresh = false;
		
		if(context instanceof CustomerListActivity) {
			onlineRefresh =	((CustomerListActivity) context).isOnlineRefresh();
		}
		
		// onStatusChanged runs before the switch, so for 275, 273 and 312 the callback hears the
		// status before any data call below.
		if(callback != null
				&& (what == 275
				|| what == 273
				|| (what == 312 && onlineRefresh))) {
			callback.onStatusChanged(what);
		}
		
		switch (what) {
		case 258:
			// The dialog cannot be closed by touching outside; a cancel dismisses it through
			// CancelDismissListener. msg.arg1 names the request whose slot becomes
			// STATE_NO_NETWORK.
			final AlertDialog dialog = DialogUtils.createNetworkErrorDialog(context).create();
			dialog.setCanceledOnTouchOutside(false);
			dialog.setOnCancelListener(new CancelDismissListener(dialog));
			dialog.show();
			
			int requestType = msg.arg1;
			
			// Slots are marked only when a callback is set; without one the dialog still shows but
			// requestStates stays as it was.
			if(callback != null) {
				if(requestType == 275) {
					CustomerListActivity.requestStates[0] = CustomerListActivity.STATE_NO_NETWORK;
					callback.onDataLoadedWithError(null, "无网络", requestType);
				} else if(requestType == 274) {
					CustomerListActivity.requestStates[1] = CustomerListActivity.STATE_NO_NETWORK;
					callback.onDataLoadedWithError(null, "无网络", requestType);
				} else if(requestType == 273) {
					// 273 marks slots 2 and 3 and sends two updates. Across this handler the
					// text's argument position follows the slot: slots 0, 1 and 3 put it in err,
					// slots 2 and 4 in result, as here with slot 2 first and slot 3 second.
					CustomerListActivity.requestStates[2] = CustomerListActivity.STATE_NO_NETWORK;
					callback.onDataUpdatedWithError("无网络", null, requestType);
					CustomerListActivity.requestStates[3] = CustomerListActivity.STATE_NO_NETWORK;
					callback.onDataUpdatedWithError(null, "无网络", requestType);
				} else if(requestType == 293) {
					CustomerListActivity.requestStates[3] = CustomerListActivity.STATE_NO_NETWORK;
					callback.onDataUpdatedWithError(null, "无网络", requestType);
				} else if(requestType == 312) {
					CustomerListActivity.requestStates[4] = CustomerListActivity.STATE_NO_NETWORK;
					callback.onDataLoadedWithError("无网络", null, requestType);
				}
			}
			
			break;
		// 259, 260 and 265 only show a toast; no slot or callback is touched.
		case 259:
			Toast.makeText(context,	context.getResources().getString(R.string.toast_netconnect_timeout),	Toast.LENGTH_SHORT).show();
			break;
		case 260:
			Toast.makeText(context,	context.getResources().getString(R.string.toast_netconnect_failed),	Toast.LENGTH_SHORT).show();
			break;
		case 265:
			Toast.makeText(context, context.getResources().getString(R.string.toast_request_failed), Toast.LENGTH_SHORT).show();
			break;
		case 275: {
	        // The 275 list goes to the callback unsaved and requestStates[0] is left as it was.
	        ArrayList scl = (ArrayList) msg.obj;
	        
	        if(callback != null) {
	        	callback.onDataLoaded(scl, 275);
	        }
		}
			
			break;
		case 274: {
			// Slot 1 is marked ready and the list stored before the callback runs, so the database
			// already holds it when onDataLoaded fires.
			CustomerListActivity.requestStates[1] = CustomerListActivity.STATE_READY;
			
			ArrayList scl = (ArrayList) msg.obj;
			saveStockConsumers(scl, what);
			
			if(callback != null) {
				callback.onDataLoaded(scl, 274);
			}
		}

			break;
		case 295: {
			// The payload here is a single StockConsumerBean rather than a list.
			StockConsumerBean scb = ((StockConsumerBean) msg.obj);
			
			if(callback != null) {
				callback.onDataLoaded(scb, 295);
			}
		}

			break;
		case 273:
			// Unlike 274, the callback runs before the list is stored: first intentClientTotal
			// arrives in the result position of onDataUpdatedWithError, then the list through
			// onDataUpdated. saveStockConsumers routes 273 to saveIntentConsumers, so the stored
			// copies keep custId and phoneNum.
			CustomerListActivity.requestStates[2] = CustomerListActivity.STATE_READY;
			
			ArrayList sl = (ArrayList) msg.obj;
			
			if(callback != null) {
				callback.onDataUpdatedWithError(CiticApplication.intentClientTotal, null, 273);
				callback.onDataUpdated(sl, 273);
			}
			
			saveStockConsumers(sl, what);
			
			break;
		case 293:
			// Same order as 273, but intentCompanyTotal goes in the err position, matching slot 3,
			// and the stored copies keep companyId.
			CustomerListActivity.requestStates[3] = CustomerListActivity.STATE_READY;
			
			ArrayList isl = (ArrayList) msg.obj;

			if(callback != null) {
				callback.onDataUpdatedWithError(null, CiticApplication.intentCompanyTotal, 293);
				callback.onDataUpdated(isl, 293);
			}
			
			saveStockConsumers(isl,	what);
			
			break;
		case 286:
			// Acts only while a current intent consumer is pending and clears it afterwards, so a
			// repeated 286 does nothing. If intentClientTotal is null the consumer is not added to
			// intentConsumers, yet the toast and callback still run.
			if (CiticApplication.currentIntentConsumer != null) {
				// Inserts at index intentClientTotal, then grows the count. For example, with intentClientTotal 3
				// the entry lands at index 3 and the count becomes 4.
				if (CiticApplication.intentClientTotal != null) {
					CiticApplication.intentConsumers.add(CiticApplication.intentClientTotal.intValue(),
							CiticApplication.currentIntentConsumer);

					// Unboxes and reboxes the Integer; the null check above keeps this from
					// throwing.
					CiticApplication.intentClientTotal += 1;
					// Keeps mIntentCommonCountString in step with the new total.
					CustomerListActivity.mIntentCommonCountString = CiticApplication.intentClientTotal.toString();
				}

				Toast.makeText(context, "普通意向客户保存成功", Toast.LENGTH_LONG).show();
				CiticApplication.currentIntentConsumer = null;
				
				if(callback != null) {
					callback.onDataUpdated(null, what);
				}
			}
			
			break;
		case 287:
			// Appends at the end of intentConsumers, unlike 286 which inserts at index
			// intentClientTotal. The add happens even when intentCompanyTotal is null; only the
			// count and its string are then left unchanged.
			if (CiticApplication.selectedIntentConsumer != null) {
				CiticApplication.intentConsumers.add(CiticApplication.selectedIntentConsumer);

				if (CiticApplication.intentCompanyTotal != null) {
					CiticApplication.intentCompanyTotal += 1;

					CustomerListActivity.mIntentCompanyCountString = CiticApplication.intentCompanyTotal.toString();
				}

				Toast.makeText(context, "机构意向客户保存成功", Toast.LENGTH_LONG).show();
				CiticApplication.selectedIntentConsumer = null;
				
				if(callback != null) {
					callback.onDataUpdated(null, what);
				}
			}

			break;
		case 296:
			// Signals 296 with a null payload after the toast.
			Toast.makeText(context, context.getResources().getString(R.string.cm_delete_success), Toast.LENGTH_LONG).show();

			if(callback != null) {
				callback.onDataLoaded(null, 296);
			}
			
			break;
		case 297:
			BranchBean bb = (BranchBean) msg.obj;
			
			if(callback != null) {
				callback.onDataLoaded(bb, 297);
			}
			
			break;
		case 312: {
			// Slot 4 is marked ready and the list delivered in the result position of
			// onDataLoadedWithError, with err null.
			CustomerListActivity.requestStates[4] = CustomerListActivity.STATE_READY;
			
			ArrayList result = (ArrayList) msg.obj;
			
			if(callback != null) {
				callback.onDataLoadedWithError(result, null, 312);
			}
		}
			
			break;
		case 318:
			// Codes 318–321 set STATE_EMPTY, 322–326 set STATE_FETCH_FAILED, 327–331 set
			// STATE_TIMEOUT and 339–343 set STATE_CONNECT_FAILED. The toast shows only when the
			// visible tab matches: the stock tab for slots 0, 1 and 4, the other tab for slots 2
			// and 3.
			CustomerListActivity.requestStates[0] = CustomerListActivity.STATE_EMPTY;
			
			// The tab check needs a CustomerListActivity; for any other context no toast shows,
			// but the slot and the callback are still updated.
			if(this.context instanceof CustomerListActivity) {
				if(((CustomerListActivity) this.context).isStockTab()) {
					Toast.makeText(context, context.getResources().getString(R.string.cm_nocustomer),Toast.LENGTH_SHORT).show();
				}
			}
			
			if(callback != null) {
				callback.onDataLoadedWithError(null, "0", 318);
			}
			
			break;
		case 319:
			CustomerListActivity.requestStates[1] = CustomerListActivity.STATE_EMPTY;
			
			if (this.context instanceof CustomerListActivity) {
				if (((CustomerListActivity) this.context).isStockTab()) {
					Toast.makeText(context, context.getResources().getString(R.string.cm_nocustomer),
							Toast.LENGTH_SHORT).show();
				}
			}

			if(callback != null) {
				callback.onDataLoadedWithError(null, "0", 319);
			}
			
			break;
		case 320:
			CustomerListActivity.requestStates[2] = CustomerListActivity.STATE_EMPTY;
			
			if(this.context instanceof CustomerListActivity) {
				if(!((CustomerListActivity) this.context).isStockTab()) {
					Toast.makeText(context, context.getResources().getString(R.string.cm_nocustomer),Toast.LENGTH_SHORT).show();
				}
			}
			
			if(callback != null) {
				callback.onDataUpdatedWithError("0", null, 320);
			}
			
			break;
		case 321:
			CustomerListActivity.requestStates[3] = CustomerListActivity.STATE_EMPTY;
			
			if (this.context instanceof CustomerListActivity) {
				if (!((CustomerListActivity) this.context).isStockTab()) {
					Toast.makeText(context, context.getResources().getString(R.string.cm_nocustomer),
							Toast.LENGTH_SHORT).show();
				}
			}

			if(callback != null) {
				callback.onDataUpdatedWithError(null, "0", 321);
			}
			
			break;
		case 322:
			CustomerListActivity.requestStates[0] = CustomerListActivity.STATE_FETCH_FAILED;
			
			if (this.context instanceof CustomerListActivity) {
				if (((CustomerListActivity) this.context).isStockTab()) {
					Toast.makeText(context, context.getResources().getString(R.string.toast_request_failed),
							Toast.LENGTH_SHORT).show();
				}
			}

			if(callback != null) {
				callback.onDataLoadedWithError(null, "获取失败", 322);
			}
			
			break;
		case 323:
			CustomerListActivity.requestStates[1] = CustomerListActivity.STATE_FETCH_FAILED;
			
			if (this.context instanceof CustomerListActivity) {
				if (((CustomerListActivity) this.context).isStockTab()) {
					Toast.makeText(context, context.getResources().getString(R.string.toast_request_failed),
							Toast.LENGTH_SHORT).show();
				}
			}
			
			if(callback != null) {
				callback.onDataLoadedWithError(null, "获取失败", 323);
			}
				
			break;
		case 324:
			// 324, 329 and 341 fail slots 2 and 3 together and send two updates, the text first in
			// result for slot 2 and then in err for slot 3; 325, 330 and 342 touch slot 3 alone.
			CustomerListActivity.requestStates[2] = CustomerListActivity.STATE_FETCH_FAILED;
			CustomerListActivity.requestStates[3] = CustomerListActivity.STATE_FETCH_FAILED;
			
			if (this.context instanceof CustomerListActivity) {
				if (!((CustomerListActivity) this.context).isStockTab()) {
					Toast.makeText(context, context.getResources().getString(R.string.toast_request_failed),
							Toast.LENGTH_SHORT).show();
				}
			}

			if(callback != null) {
				callback.onDataUpdatedWithError("获取失败", null, 324);
				callback.onDataUpdatedWithError(null, "获取失败", 324);
			}
			
			break;
		case 325:
			CustomerListActivity.requestStates[3] = CustomerListActivity.STATE_FETCH_FAILED;
			
			if (this.context instanceof CustomerListActivity) {
				if (!((CustomerListActivity) this.context).isStockTab()) {
					Toast.makeText(context, context.getResources().getString(R.string.toast_request_failed),
							Toast.LENGTH_SHORT).show();
				}
			}

			if(callback != null) {
				callback.onDataUpdatedWithError(null, "获取失败", 325);
			}
				
			break;
		case 326:
			CustomerListActivity.requestStates[4] = CustomerListActivity.STATE_FETCH_FAILED;
			
			// Slot 4 errors, 326, 331 and 343, toast on the stock tab like slots 0 and 1, and put
			// their text in the result position of onDataLoadedWithError.
			if (this.context instanceof CustomerListActivity) {
				if (((CustomerListActivity) this.context).isStockTab()) {
					Toast.makeText(context, context.getResources().getString(R.string.toast_request_failed),
							Toast.LENGTH_SHORT).show();
				}
			}
			
			if(callback != null) {
				callback.onDataLoadedWithError("获取失败", null, 326);
			}
				
			break;
		case 327:
			CustomerListActivity.requestStates[0] = CustomerListActivity.STATE_TIMEOUT;
			
			if (this.context instanceof CustomerListActivity) {
				if (((CustomerListActivity) this.context).isStockTab()) {
					Toast.makeText(context, context.getResources().getString(R.string.toast_netconnect_timeout),
							Toast.LENGTH_SHORT).show();
				}
			}

			if(callback != null) {
				callback.onDataLoadedWithError(null, "连接超时", 327);
			}

			break;
		case 328:
			CustomerListActivity.requestStates[1] = CustomerListActivity.STATE_TIMEOUT;
			
			if (this.context instanceof CustomerListActivity) {
				if (((CustomerListActivity) this.context).isStockTab()) {
					Toast.makeText(context, context.getResources().getString(R.string.toast_netconnect_timeout),
							Toast.LENGTH_SHORT).show();
				}
			}

			if(callback != null) {
				callback.onDataLoadedWithError(null, "连接超时", 328);
			}
				
			break;
		case 329:
			CustomerListActivity.requestStates[2] = CustomerListActivity.STATE_TIMEOUT;
			CustomerListActivity.requestStates[3] = CustomerListActivity.STATE_TIMEOUT;
			
			if (this.context instanceof CustomerListActivity) {
				if (!((CustomerListActivity) this.context).isStockTab()) {
					Toast.makeText(context, context.getResources().getString(R.string.toast_netconnect_timeout),
							Toast.LENGTH_SHORT).show();
				}
			}

			if(callback != null) {
				callback.onDataUpdatedWithError("连接超时", null, 329);
				callback.onDataUpdatedWithError(null, "连接超时", 329);
			}
			
			break;
		case 330:
			CustomerListActivity.requestStates[3] = CustomerListActivity.STATE_TIMEOUT;
			
			if (this.context instanceof CustomerListActivity) {
				if (!((CustomerListActivity) this.context).isStockTab()) {
					Toast.makeText(context, context.getResources().getString(R.string.toast_netconnect_timeout),
							Toast.LENGTH_SHORT).show();
				}
			}

			if(callback != null) {
				callback.onDataUpdatedWithError(null, "连接超时", 330);
			}
			
			break;
		case 331:
			CustomerListActivity.requestStates[4] = CustomerListActivity.STATE_TIMEOUT;
			
			if (this.context instanceof CustomerListActivity) {
				if (((CustomerListActivity) this.context).isStockTab()) {
					Toast.makeText(context, context.getResources().getString(R.string.toast_netconnect_timeout),
							Toast.LENGTH_SHORT).show();
				}
			}

			if(callback != null) {
				callback.onDataLoadedWithError("连接超时", null, 331);
			}
			
			break;
		case 338:
			// Unlike the other list results, 338 marks no requestStates slot.
			ArrayList ail = (ArrayList) msg.obj;
			
			// stockCustomerTotal follows the size of the 338 list. A null obj throws NullPointerException
			// here.
			CiticApplication.stockCustomerTotal = ail.size();
			
			if(callback != null) {
				callback.onDataLoaded(ail, 338);
			}
				
			break;
		case 339:
			CustomerListActivity.requestStates[0] = CustomerListActivity.STATE_CONNECT_FAILED;
			
			if (this.context instanceof CustomerListActivity) {
				if (((CustomerListActivity) this.context).isStockTab()) {
					Toast.makeText(context, context.getResources().getString(R.string.toast_netconnect_failed),
							Toast.LENGTH_SHORT).show();
				}
			}
			
			if(callback != null) {
				callback.onDataLoadedWithError(null, "连接失败", 339);
			}
			
			break;
		case 340:
			CustomerListActivity.requestStates[1] = CustomerListActivity.STATE_CONNECT_FAILED;
			
			if (this.context instanceof CustomerListActivity) {
				if (((CustomerListActivity) this.context).isStockTab()) {
					Toast.makeText(context, context.getResources().getString(R.string.toast_netconnect_failed),
							Toast.LENGTH_SHORT).show();
				}
			}
			
			if(callback != null) {
				callback.onDataLoadedWithError(null, "连接失败", 340);
			}
				
			break;
		case 341:
			CustomerListActivity.requestStates[2] = CustomerListActivity.STATE_CONNECT_FAILED;
			CustomerListActivity.requestStates[3] = CustomerListActivity.STATE_CONNECT_FAILED;
			
			if (this.context instanceof CustomerListActivity) {
				if (!((CustomerListActivity) this.context).isStockTab()) {
					Toast.makeText(context, context.getResources().getString(R.string.toast_netconnect_failed),
							Toast.LENGTH_SHORT).show();
				}
			}
			
			if(callback != null) {
				callback.onDataUpdatedWithError("连接失败", null, 341);
				callback.onDataUpdatedWithError(null, "连接失败", 341);
			}
			
			break;
		case 342:
			CustomerListActivity.requestStates[3] = CustomerListActivity.STATE_CONNECT_FAILED;
			
			if (this.context instanceof CustomerListActivity) {
				if (!((CustomerListActivity) this.context).isStockTab()) {
					Toast.makeText(context, context.getResources().getString(R.string.toast_netconnect_failed),
							Toast.LENGTH_SHORT).show();
				}
			}
			
			if(callback != null) {
				callback.onDataUpdatedWithError(null, "连接失败", 342);
			}
				
			break;
		case 343:
			CustomerListActivity.requestStates[4] = CustomerListActivity.STATE_CONNECT_FAILED;
			
			if (this.context instanceof CustomerListActivity) {
				if (((CustomerListActivity) this.context).isStockTab()) {
					Toast.makeText(context, context.getResources().getString(R.string.toast_netconnect_failed),
							Toast.LENGTH_SHORT).show();
				}
			}
			
			if(callback != null) {
				callback.onDataLoadedWithError("连接失败", null, 343);
			}
				
			break;
		// Any other code ends here, with no effect beyond the onStatusChanged check above.
		default:
			break;
		}
	}

}
