// Stand-in for the Baidu map SDK (com.baidu.mapapi), a vendor library no registry serves:
// only the members the app calls.
package com.baidu.mapapi;

/**
 * 地图引擎的一般事件监听
 */
public interface MKGeneralListener {
	void onGetNetworkState(int iError);

	void onGetPermissionState(int iError);
}
