/*
 * Callback that PullToRefreshListView invokes when a pull gesture is released.
 */
package citic.securities.view;

public interface OnRefreshListener {
	void onRefresh();
}
