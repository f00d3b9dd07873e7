/*
 * Caches the name text and arrow image of one CityAdapter row, so a recycled row skips the view
 * lookups.
 */
package citic.securities.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class CityViewHolder {
	final CityAdapter adapter;
	TextView nameText;
	ImageView arrowImage;
	CityViewHolder(CityAdapter adapter) {
		super();
		this.adapter = adapter;
	}
	
}
