// Stand-in for the Baidu map SDK (com.baidu.mapapi), a vendor library no registry serves:
// only the members the app calls.
package com.baidu.mapapi;

import android.app.Activity;

/**
 * 显示MapView的Activity基类
 */
public abstract class MapActivity extends Activity {
	public boolean initMapActivity(BMapManager bmapMan) {
		return bmapMan != null;
	}

	protected abstract boolean isRouteDisplayed();
}
