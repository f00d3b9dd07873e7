// Stand-in for com.icss.avcodec.CallSession of the vendor's video-call library (not served by any registry).
// Only the members the app calls are here; the real call runs inside the vendor library.
package com.icss.avcodec;

import android.os.Handler;
import android.os.SystemClock;

/**
 * 一次视频通话：start 开始，stop 结束，状态通过 StatusListener 报告。
 * 通话中每秒报告一次通话时长（mm:ss），在调用 start 的线程上回调。
 */
public class CallSession {
	private StatusListener listener;
	private boolean started;
	private long startTime;
	private Handler handler;

	private final Runnable timer = new Runnable() {
		public void run() {
			if (started) {
				long seconds = (SystemClock.elapsedRealtime() - startTime) / 1000;
				if (listener != null) {
					listener.showText(String.format("%02d:%02d", seconds / 60, seconds % 60));
				}
				handler.postDelayed(this, 1000);
			}
		}
	};

	public void start() {
		started = true;
		startTime = SystemClock.elapsedRealtime();
		handler = new Handler();
		handler.post(timer);
	}

	public void stop() {
		started = false;
		if (handler != null) {
			handler.removeCallbacks(timer);
		}
	}

	public void setCallback(StatusListener listener) {
		this.listener = listener;
	}
}
