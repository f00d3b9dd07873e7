package citic.securities.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Generic ViewHolder
 * 
 */
class GenericViewHolder {
	/**
	 * ICON
	 */
	ImageView iconView;
	/**
	 * Main text view
	 */
	TextView textView;
	/**
	 * Flag icon
	 */
	ImageView flagView;
}
