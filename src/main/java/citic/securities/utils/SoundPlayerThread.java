/*
 * Plays one sound resource on a background thread through MediaPlayer, releasing the player once
 * playback completes. playSound stores the resource and starts the thread, so each instance can
 * play only once.
 */
package citic.securities.utils;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * 播放声音线程类
 *
 */
public class SoundPlayerThread extends Thread implements MediaPlayer.OnCompletionListener {
	
	private Context context;
	private int soundResId;
	
	public SoundPlayerThread(Context context) {
		this.context = context;
	}
	
	public void playSound(int soundResId) {
		this.soundResId= soundResId;
		this.start();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		mp.stop();
		mp.release();
	}  

	@Override
	public void run() {
		// The completion listener is attached after start; onCompletion then stops and releases
		// this player.
		MediaPlayer mp = MediaPlayer.create(context, this.soundResId);
		mp.setLooping(false);
		mp.start();
		mp.setOnCompletionListener(this);
	}
}
