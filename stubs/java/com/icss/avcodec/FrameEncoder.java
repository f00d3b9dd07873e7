// Stand-in for com.icss.avcodec.FrameEncoder of the vendor's video-call library (not served by any registry).
// Only the members the app calls are here; the real encoder is native code inside the vendor library.
package com.icss.avcodec;

/**
 * 音频帧编码器：每次收到一帧 PCM 采样
 */
public class FrameEncoder {
	public void encode(short[] pcm) {
	}

	public void release() {
	}
}
