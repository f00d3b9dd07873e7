/*
 * Caches the header letter, icon, name and checkbox views of one customer-select row.
 */
package citic.securities.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public class CustomerSelectHolder {
	TextView alpha;
	ImageView icon;
	TextView name;
	public CheckBox check;
}
