package citic.securities.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * View Holder for branches
 * 
 */
class BranchViewHolder {
	/**
	 * Branch name
	 */
	TextView nameView;
	/**
	 * Branch phone
	 */
	TextView phoneView;
	/**
	 * Branch address
	 */
	TextView addressView;
	/**
	 * Branch location icon
	 */
	LinearLayout locationLayout;
	/**
	 * Branch call icon
	 */
	LinearLayout callLayout;
}
