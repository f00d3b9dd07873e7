/*
 * Opens a customer's detail from a list tap. It picks one of four adapters depending on whether
 * search results are showing and whether the stock tab is active.
 */
package citic.securities.activity;

import android.view.View;
import android.widget.AdapterView;

class CustomerListItemClickListener implements AdapterView.OnItemClickListener
{

	final CustomerListActivity activity;
	
	CustomerListItemClickListener(CustomerListActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (activity.showingSearchResults) {
			if (activity.mIsStockTab) {
				// Positions are shifted down by one before lookup, so a tap at position 3 opens
				// index 2. Stock adapters get true and intention adapters get false.
				activity.mConsumerListAdapterNewLoaded.openDetail(2, position - 1,
						true);
			} else {
				activity.mConsumerListAdapterNewIntent.openDetail(3, position - 1,
						false);
			}

		} else{
		// Outside search, codes 275 and 273 are passed instead of 2 and 3.
		if (activity.mIsStockTab) {
			activity.mCustomerLvAdpExistStock.openDetail(
					275, position - 1, true);
		} else {
			activity.mCustomerLvAdpExistIntent.openDetail(
					273, position - 1, false);
		}

		}
	}

}
