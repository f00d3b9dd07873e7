// Stand-in for the Baidu map SDK (com.baidu.mapapi), a vendor library no registry serves:
// only the members the app calls. It has no engine to start and reports no error.
package com.baidu.mapapi;

import android.content.Context;

/**
 * 地图引擎管理
 */
public class BMapManager {

	public BMapManager(Context context) {
	}

	/**
	 * 初始化引擎；授权Key与网络都不出错，所以监听不会收到回调
	 */
	public boolean init(String strKey, MKGeneralListener listener) {
		return true;
	}

	public boolean start() {
		return true;
	}

	public boolean stop() {
		return true;
	}

	public void destroy() {
	}
}
