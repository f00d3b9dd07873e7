// Stand-in for the Baidu map SDK (com.baidu.mapapi), a vendor library no registry serves:
// only the members the app calls.
package com.baidu.mapapi;

/**
 * 覆盖物中的一个标注
 */
public class OverlayItem {
	private final GeoPoint point;

	public OverlayItem(GeoPoint point, String title, String snippet) {
		this.point = point;
	}

	public GeoPoint getPoint() {
		return point;
	}
}
