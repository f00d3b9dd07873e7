/*
 * Caches the check image and the title, time and content texts of one SystemMsgAdapter row, so a
 * recycled row skips four lookups.
 */
package citic.securities.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class SystemMsgViewHolder {
	final SystemMsgAdapter adapter;
	ImageView checkImage;
	TextView titleText;
	TextView timeText;
	TextView contentText;
	
	SystemMsgViewHolder(SystemMsgAdapter adapter) {
		super();
		this.adapter = adapter;
	}
	
}
