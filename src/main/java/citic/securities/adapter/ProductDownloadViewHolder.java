/*
 * Caches the name text and checkbox of one ProductDownloadAdapter row for reuse.
 */
package citic.securities.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

public class ProductDownloadViewHolder {
	
	TextView nameText;
	public CheckBox checkBox;

}
