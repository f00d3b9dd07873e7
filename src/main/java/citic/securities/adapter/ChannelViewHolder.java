package citic.securities.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * View Holder for channel list items
 * 
 */
class ChannelViewHolder {
	/**
	 * Channel ICON
	 */
	ImageView iconView;
	/**
	 * Channel title
	 */
	TextView nameView;
	/**
	 * Status text
	 */
	TextView statusView;
	/**
	 * Info text
	 */
	TextView infoView;
	/**
	 * Open icon
	 */
	ImageView openView;
	/**
	 * Check icon
	 */
	ImageView checkView;
}
