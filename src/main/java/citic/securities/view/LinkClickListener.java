/*
 * Callback that receives the URL string of a clicked link.
 */
package citic.securities.view;

public interface LinkClickListener {
	void onLinkClicked(String url);
}
