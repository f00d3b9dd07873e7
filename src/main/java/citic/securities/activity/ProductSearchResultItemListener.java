/*
 * Opens ProductDetailActivity for the tapped search result, passing its product id and stored
 * flag. This list has no header, so the position indexes the ProductAdapter directly.
 */
package citic.securities.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import citic.securities.adapter.ProductAdapter;

class ProductSearchResultItemListener implements AdapterView.OnItemClickListener{
	
	private final ProductSearchResultActivity activity;
	
	ProductSearchResultItemListener(ProductSearchResultActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(activity, ProductDetailActivity.class);
		intent.putExtra("productId", ((ProductAdapter)parent.getAdapter()).getProduct(position).getProductId());
		intent.putExtra("isStore", ((ProductAdapter)parent.getAdapter()).getProduct(position).getIsStore());
	    // Started without requesting a result, so no result comes back to the search screen.
	    activity.startActivity(intent);
		
	}
	
}
