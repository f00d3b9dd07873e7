/*
 * Keeps the product adapter's highlight and CustomerShareProduct.selectedIndex on the tapped row;
 * ShareHandler later reads selectedIndex to return that product.
 */
package citic.securities.activity;

import android.view.View;
import android.widget.AdapterView;

class ProductClickListener implements AdapterView.OnItemClickListener{
	final CustomerShareProduct activity;
	
	ProductClickListener(CustomerShareProduct activity){
		this.activity = activity;
	}
	
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// Re-tapping the row that is already selected skips the adapter redraw.
		if(position != activity.selectedIndex){
			activity.productAdapter.setSelected(position);
			activity.productAdapter.notifyDataSetChanged();
		}
		activity.selectedIndex = position;
	}
}
