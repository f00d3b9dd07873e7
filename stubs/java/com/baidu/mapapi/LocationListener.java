// Stand-in for the Baidu map SDK (com.baidu.mapapi), a vendor library no registry serves:
// the app only declares a field of this type.
package com.baidu.mapapi;

/**
 * 定位监听
 */
public interface LocationListener {
}
