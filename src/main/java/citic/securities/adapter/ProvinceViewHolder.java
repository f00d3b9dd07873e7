/*
 * Caches the name text and arrow image of one ProvinceAdapter row, so a recycled row skips the
 * view lookups.
 */
package citic.securities.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ProvinceViewHolder {
	final ProvinceAdapter adapter;
	TextView nameText;
	ImageView arrowImage;
	ProvinceViewHolder(ProvinceAdapter adapter) {
		super();
		this.adapter = adapter;
	}
	
}
