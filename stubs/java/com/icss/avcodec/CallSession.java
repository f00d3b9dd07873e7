// Stand-in for com.icss.avcodec.CallSession of the vendor's video-call library (not served by any registry).
// Only the members the app calls are here; the real call runs inside the vendor library.
package com.icss.avcodec;

/**
 * 一次视频通话：start 开始，stop 结束，状态通过 StatusListener 报告
 */
public class CallSession {
	private StatusListener listener;
	private boolean started;

	public void start() {
		started = true;
	}

	public void stop() {
		started = false;
	}

	public void setCallback(StatusListener listener) {
		this.listener = listener;
	}
}
