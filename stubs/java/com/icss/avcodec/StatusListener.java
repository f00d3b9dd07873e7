// Stand-in for com.icss.avcodec.StatusListener of the vendor's video-call library (not served by any registry).
// Only the member the app calls is here.
package com.icss.avcodec;

/**
 * 通话状态回调：状态文字（通话计时）交给界面显示
 */
public interface StatusListener {
	void showText(String text);
}
