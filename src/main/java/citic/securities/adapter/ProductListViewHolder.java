/*
 * Holds one product row's selection mark, icon and name views, which ProductListAdapter fills and
 * reuses through the view tag.
 */
package citic.securities.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/** 产品客户列表的Item Holder
 * 
 * 
 */
class ProductListViewHolder  {
	final ProductListAdapter owner;
	ImageView checkBox; // 选中框
	ImageView productIcon; // 产品icon
	TextView productName; // 产品名
	ProductListViewHolder(ProductListAdapter owner) {
		this.owner = owner;
	}
}
