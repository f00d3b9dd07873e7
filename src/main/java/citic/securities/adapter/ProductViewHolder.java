package citic.securities.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * View Holder for product list
 * 
 */
class ProductViewHolder {
	/**
	 * Product image
	 */
	ImageView productImage;
	/**
	 * Product name
	 */
	TextView nameView;
	/**
	 * Product flag
	 */
	ImageView flagView;
	/**
	 * Fav layout
	 */
	LinearLayout storeLayout;
	/**
	 * Share layout
	 */
	LinearLayout shareLayout;
	/**
	 * Favor button
	 */
	Button storeButton;
	/**
	 * Share button
	 */
	Button shareButton;
	/**
	 * Share view
	 */
	TextView shareView;
	/**
	 * Download view
	 */
	ImageView downloadView;
}
