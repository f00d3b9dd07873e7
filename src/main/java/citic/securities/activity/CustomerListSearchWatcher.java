/*
 * Switches the customer list between its full adapters and its search-result adapters as the
 * search text changes. Non-empty text runs a CustomerApi search on the calling thread, refills the
 * current tab's result list and sets the matching search adapter. Empty text restores the tab's
 * own adapter.
 */
package citic.securities.activity;

import android.text.Editable;
import android.text.TextWatcher;

import citic.securities.api.CustomerApi;
import citic.securities.bean.IntentConsumerBean;
import citic.securities.bean.StockConsumerBean;

import java.util.ArrayList;

class CustomerListSearchWatcher implements TextWatcher
{
	final CustomerListActivity activity;
	
	CustomerListSearchWatcher(CustomerListActivity activity)
	{
		this.activity = activity;
	}
	
	public void afterTextChanged(Editable s) 
	{
	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after)
	{
	}

	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		String content = String.valueOf(s);
		// An empty box leaves search mode. Only the stock tab turns pull-to-refresh back on; the
		// intention tab just swaps its adapter.
		if ("".equals(content) || content == null) 
		{
			activity.showingSearchResults = false;
			if (activity.mIsStockTab)
			{
				activity.mCustomerLv.setPullEnabled(true);
				activity.mCustomerLv.setAdapter(activity.mCustomerLvAdpExistStock);
			}
			else if (!activity.mIsStockTab) {
				activity.mCustomerLv.setAdapter(activity.mCustomerLvAdpExistIntent);
			}
		} else {
			// showingSearchResults tells the click listener to read from the search adapters.
			activity.showingSearchResults = true;
			if (activity.mIsStockTab)
			{
				// Pull-to-refresh stays off while search results show and is turned back on once the box is
				// empty.
				activity.mCustomerLv.setPullEnabled(false);
				// The search runs again on every keystroke with the whole current text.
				ArrayList<StockConsumerBean> beans = CustomerApi.searchStockConsumers(
					String.valueOf(s),
					activity.getContext());
				// The result list is cleared and refilled in place rather than replaced, so the
				// activity keeps holding the same list object.
				activity.mNewConsumersTotal.clear();
				activity.mNewConsumersTotal.addAll(beans);
				activity.mCustomerLv.setAdapter(activity.mConsumerListAdapterNewLoaded);
			} else if (!activity.mIsStockTab) {
				ArrayList<IntentConsumerBean> beans = CustomerApi.searchIntentConsumers(
					String.valueOf(s),
					activity.getContext());
				activity.mNewIntentConsumers.clear();
				activity.mNewIntentConsumers.addAll(beans);
				activity.mCustomerLv.setAdapter(activity.mConsumerListAdapterNewIntent);

			}
		
		}
		
	}

}
