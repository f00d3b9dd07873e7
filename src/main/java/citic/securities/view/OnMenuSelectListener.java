/*
 * Callback receiving the chosen parent and child menu names.
 */
package citic.securities.view;

public interface OnMenuSelectListener {
	void onMenuSelected(String parentName, String childName);
}
