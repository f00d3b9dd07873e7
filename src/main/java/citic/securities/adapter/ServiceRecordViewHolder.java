/*
 * Caches the date, name, purpose and way texts and the type icon of one ServiceRecordAdapter row,
 * so a recycled row skips five lookups.
 */
package citic.securities.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ServiceRecordViewHolder {
	final ServiceRecordAdapter adapter;
	TextView dateText;
	TextView custNameText;
	TextView aimText;
	TextView wayText;
	ImageView typeImage;
	ServiceRecordViewHolder(ServiceRecordAdapter adapter) {
		super();
		this.adapter = adapter;
	}
	
}
