/*
 * Handles taps in the product center's overflow menu by matching the row's title against
 * activity.menuTitles. The first title opens product search, the second opens the bulk detail
 * download screen with the full product list, and the third only closes the menu.
 */
package citic.securities.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

class ProductCenterMenuItemListener implements AdapterView.OnItemClickListener{
	
	private final ProductCenterActivity activity;
	
	ProductCenterMenuItemListener(ProductCenterActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		@SuppressWarnings("unchecked")
		Map<String, Object> map = (Map<String, Object>)parent.getItemAtPosition(position);
		// Each row is a map whose title entry must be a non-null String. A title that matches none
		// of the three leaves the menu open.
		String title = (String)map.get("title");
		if(title.equals(activity.menuTitles[0])){
			activity.moreWindow.dismiss();
			Intent intent = new Intent(activity, ProductSearchActivity.class);
			activity.startActivity(intent);
		}else if(title.equals(activity.menuTitles[1])){
			activity.moreWindow.dismiss();
			Intent intent = new Intent(activity, ProductDetailDownloadActivity.class);
			Bundle bundle = new Bundle();
			// allProducts is passed as a Serializable extra, so the list and its beans must be
			// serializable.
			bundle.putSerializable("proList", activity.allProducts);
			intent.putExtras(bundle);
		    activity.startActivity(intent);
		}else if(title.equals(activity.menuTitles[2])){
			activity.moreWindow.dismiss();
		}
	}
	
}
