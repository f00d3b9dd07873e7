/*
 * Opens ProductDetailActivity for the tapped product row with request code 1, passing the
 * product's id and its stored and downloaded flags.
 */
package citic.securities.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;

import citic.securities.adapter.ProductAdapter;

class ProductCenterItemClickListener implements AdapterView.OnItemClickListener{
	
	private final ProductCenterActivity activity;
	
	ProductCenterItemClickListener(ProductCenterActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The list's adapter is a HeaderViewListAdapter wrapping the ProductAdapter. Tapping
		// position 1 therefore reads product index 0, the first product.
		ProductAdapter productAdapter = (ProductAdapter) ((HeaderViewListAdapter)parent.getAdapter()).getWrappedAdapter();
		//列表有头部，位置需减一
		Intent intent = new Intent(activity, ProductDetailActivity.class);
		intent.putExtra("productId", productAdapter.getProduct(position-1).getProductId());
		intent.putExtra("isStore", productAdapter.getProduct(position-1).getIsStore());
		intent.putExtra("isDownload", productAdapter.getProduct(position-1).getIsDownload());
		activity.startActivityForResult(intent,1);
	}
	
}
