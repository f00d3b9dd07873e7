/*
 * Callback contract for a single parameterless action notification.
 */
package citic.securities.utils;

public interface ActionCallback {
	public void onAction();
}
