/*
 * Callback told of the new checked state when a switch changes.
 */
package citic.securities.utils;

public interface SwitchListener {
	public void onSwitchChanged(boolean checked);
}
