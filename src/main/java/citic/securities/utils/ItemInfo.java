/*
 * Plain holder with public title, kind, position and total fields.
 */
package citic.securities.utils;

class ItemInfo {
	public String title;
	public int kind;
	public int position;
	public int total;
}
