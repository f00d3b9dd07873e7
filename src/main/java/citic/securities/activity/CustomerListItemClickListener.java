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
		// The adapter index is position minus one. While a search is active the search adapters
		// handle the click; otherwise the full lists do.
		if (activity.unusedFlag) {
			if (activity.isStockTab) {
				activity.stockConsumersAdapter.showDetail(2, position - 1,
						true);
			} else {
				activity.intentConsumersAdapter.showDetail(3, position - 1,
						false);
			}

		} else{
		if (activity.isStockTab) {
			activity.stockAdapter.showDetail(
					275, position - 1, true);
		} else {
			activity.intentAdapter.showDetail(
					273, position - 1, false);
		}

		}
	}

}
