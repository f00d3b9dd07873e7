package citic.securities.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * View Holder for user list
 * 
 */
class AccountViewHolder {
	/**
	 * ICON for user item
	 */
	ImageView iconView;
	/**
	 * Account field
	 */
	TextView accountView;
	/**
	 * Delete icon
	 */
	ImageView deleteView;
	/**
	 * Divider
	 */
	View dividerView;
}
