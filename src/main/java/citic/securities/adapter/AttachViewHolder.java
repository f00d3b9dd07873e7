package citic.securities.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * View Holder for attachments
 * 
 */
class AttachViewHolder {
	/**
	 * Flag icon
	 */
	ImageView iconView;
	/**
	 * Attachment name
	 */
	TextView nameView;
}
