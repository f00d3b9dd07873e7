package citic.securities.utils;

import android.os.Handler;

/**
 * 类描述：MP3文件录制类。
 */
public class MP3Recorder {

	static {
		System.loadLibrary("mp3lame");
	}

	/***
	 * 初始化LAME。
	 * 
	 * @param inSamplerate
	 *            输入采样率。
	 * @param inChannel
	 *            输入声道。
	 * @param outSamplerate
	 *            输出采样率。
	 * @param outBitrate
	 *            输出比特率。
	 */
	public static void initialize(int inSamplerate, int inChannel,
			int outSamplerate, int outBitrate) {
		init(inSamplerate, inChannel, outSamplerate, outBitrate, 7);
	}

	Handler handler;

	public static native void init(int inSamplerate, int inChannel,
			int outSamplerate, int outBitrate, int quality);

	/***
	 * 编码。
	 * 
	 * @param buffer_l
	 *            左声道缓冲区，假如是单声道就为pcm中的数据。不能为空。
	 * @param buffer_r
	 *            右声道缓冲区，假如是单声道就为空。
	 * @param samples
	 *            pcm数据的长度。
	 * @param mp3buf
	 *            转换后的数据缓冲区。不能为空。
	 * @return 转换后的实际长度。
	 */
	public static native int encode(short[] buffer_l, short[] buffer_r,
			int samples, byte[] mp3buf);

	/**
	 * 去除缓冲区的数据。
	 */
	public static native int flush(byte[] mp3buf);

	/***
	 * 结束转换。
	 */
	public static native void close();

	volatile boolean recording = false;

	volatile boolean paused = false;

	int sampleRate;

	String filePath;

	/***
	 * 构造方法，并非初始化LAME。
	 * 
	 * @param filePath
	 *            输出文件名。
	 * @param sampleRate
	 *            采样率。
	 */
	public MP3Recorder(String filePath, int sampleRate) {
		this.filePath = filePath;
		this.sampleRate = sampleRate;
	}

	/***
	 * 开始录制。
	 */
	public void startRecording() {
		if (!recording) {
			new RecordThread(MP3Recorder.this).start();
		}
	}

	/***
	 * 设置处理句柄。
	 */
	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	/***
	 * 停止录制。
	 */
	public void stopRecording() {
		this.recording = false;
	}

	/***
	 * 暂停录制。
	 */
	public void pauseRecording() {
		this.paused = true;
	}

	/***
	 * 恢复录制。
	 */
	public void resumeRecording() {
		this.paused = false;
	}

	/***
	 * 录制状态。
	 */
	public boolean isRecording() {
		return recording;
	}

	/***
	 * 暂停状态。
	 */
	public boolean isPaused() {
		if (!this.isRecording())
			return false;

		return this.paused;
	}
}
