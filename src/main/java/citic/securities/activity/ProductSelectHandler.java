/*
 * Handles network results for the customer selection screen on the UI thread. Each message first
 * removes dialog 262, then msg.what picks an error toast, dialog 268, or a list update. Intent
 * customers load in two steps: code 273 stores the first list and requests a second URL under code
 * 293. The 293 result is appended, saved through helper and turned into CustomerBean rows. Code
 * 274 saves stock customers and lists them, and 299 reports the recommendation and moves to
 * ProductCenterActivity.
 */
package citic.securities.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import citic.securities.api.CustomerApi;
import citic.securities.bean.CustomerBean;
import citic.securities.bean.IntentConsumerBean;
import citic.securities.bean.StockConsumerBean;

import java.util.ArrayList;

class ProductSelectHandler extends Handler {
	final ProductSelectCustomerActivity activity;
	ProductSelectHandler(ProductSelectCustomerActivity activity){
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Messages that arrive after the activity is marked destroyed are dropped, so no dialogs
		// or toasts are touched on a dead screen.
		if(!activity.destroyed){
			activity.removeDialog(262);
			switch (msg.what) {
			case 259:
				Toast.makeText(activity, activity.getResources().getString(R.string.toast_netconnect_timeout), Toast.LENGTH_SHORT).show();
				break;
			case 260:
				Toast.makeText(activity, activity.getResources().getString(R.string.toast_netconnect_failed), Toast.LENGTH_SHORT).show();
				break;
			case 265:
				Toast.makeText(activity, activity.getResources().getString(R.string.toast_request_failed), Toast.LENGTH_SHORT).show();
				break;
			case 258:
				activity.showDialog(268);
				break;
				//意向客户action map请求成功
			case 273:
				if(activity.intentConsumers == null){
					activity.intentConsumers = new ArrayList<IntentConsumerBean>();
				}
				// msg.obj is cast without a check and must be an ArrayList of IntentConsumerBean,
				// or a ClassCastException follows.
				activity.intentConsumers = (ArrayList<IntentConsumerBean>) msg.obj;
				// Code 293 appends to the list set just above, so this request has to come after
				// that assignment.
				activity.requestRemote(293, CustomerApi.getCompanyIntentionQueryUrl());
				break;
				//意向客户information请求成功
			case 293:
				for(IntentConsumerBean consumer : (ArrayList<IntentConsumerBean>)msg.obj){
					activity.intentConsumers.add(consumer);
				}
				activity.helper.saveIntentConsumers(293, activity.intentConsumers);
				if(activity.intentCustomers == null){
					activity.intentCustomers = new ArrayList<CustomerBean>();
				}
				for(IntentConsumerBean consumer : activity.intentConsumers){
					// Intent customers keep only a name and a phone number, and the two middle
					// fields are empty strings.
					activity.intentCustomers.add(new CustomerBean(consumer.getName(), "", "", consumer.getPhoneNum()));
				}
				activity.showCustomers(activity.intentCustomers);
				break;
			case 299:
				Toast.makeText(activity, "推荐成功！", Toast.LENGTH_LONG).show();
				activity.startActivity(new Intent(activity, ProductCenterActivity.class));
				activity.finish();
				break;
			case 274:
				if(activity.customers == null){
					activity.customers = new ArrayList<CustomerBean>();
				}
				final ArrayList<StockConsumerBean> consumers = (ArrayList<StockConsumerBean>)msg.obj;
				activity.helper.saveStockConsumers((ArrayList<StockConsumerBean>)msg.obj, 274);
				for(StockConsumerBean consumer : consumers){
					// Stock customers carry a name and a fund id, and they are appended to any
					// rows already in customers.
					activity.customers.add(new CustomerBean(consumer.getName(), "", consumer.getFundid()));
				}
				activity.showCustomers(activity.customers);
				break;
			}
			super.handleMessage(msg);
		}
	}
}
