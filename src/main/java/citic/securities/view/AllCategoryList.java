/*
 * Child-menu list that starts with the single entry "全部" and keeps a reference to its owning
 * popup.
 */
package citic.securities.view;

import java.util.ArrayList;

class AllCategoryList extends ArrayList<String> {
	final PopMenuWindow popMenu;
	AllCategoryList(PopMenuWindow popMenu) {
		this.popMenu = popMenu;
		add("全部");
	}
}
