// Stand-in for the Baidu map SDK (com.baidu.mapapi), a vendor library no registry serves:
// only the members the app calls. It keeps the key and the listener and reports no error.
package com.baidu.mapapi;

import android.content.Context;

/**
 * 地图引擎管理
 */
public class BMapManager {
	private final Context context;
	private String key;
	private MKGeneralListener listener;
	private boolean started;

	public BMapManager(Context context) {
		this.context = context;
	}

	/**
	 * 初始化引擎；授权Key与网络都不出错，所以监听不会收到回调
	 */
	public boolean init(String strKey, MKGeneralListener listener) {
		this.key = strKey;
		this.listener = listener;
		return true;
	}

	public boolean start() {
		started = true;
		return true;
	}

	public boolean stop() {
		started = false;
		return true;
	}

	public void destroy() {
		started = false;
		listener = null;
	}
}
