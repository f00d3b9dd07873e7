/*
 * Keeps a menu row's container, whose background marks selection, and its label view.
 */
package citic.securities.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

/**菜单项Holder
 * 
 */
class MenuViewHolder {
	final MenuAdapter owner;
	LinearLayout container;
	TextView label; //菜单项文字
	
	MenuViewHolder(MenuAdapter owner) {
		this.owner = owner;
	}
}
