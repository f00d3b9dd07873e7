package citic.securities.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * View Holder for store list
 * 
 */
class StoreViewHolder {
	/**
	 * Store ICON
	 */
	ImageView iconView;
	/**
	 * Store name
	 */
	TextView nameView;

	/**
	 * Store time
	 */
	TextView infoView;

	/**
	 * Open button
	 */
	ImageView openButton;

	/**
	 * Check flag view
	 */
	ImageView checkView;
}
