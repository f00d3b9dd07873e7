/*
 * Moves the recording seek bar to the playback position carried in each message and shows the
 * media player's current position as formatted time text.
 */
package citic.securities.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import citic.securities.utils.DateUtils;

class EditRecordProgressHandler extends Handler {
	final EditRecordName editRecordName;
	
	EditRecordProgressHandler(EditRecordName editRecordName) {
		this.editRecordName = editRecordName;
	}
	
	@Override
	@SuppressLint("HandlerLeak")
	public void handleMessage(Message msg) {
		// msg.obj must be an Integer. The bar only moves forward, so a position at or below the
		// current progress is ignored and the time label is left unchanged.
		if (editRecordName.seekBar.getProgress() < (Integer) msg.obj) {
			editRecordName.seekBar.setProgress((Integer) msg.obj);
			String time = DateUtils.formatDuration(editRecordName.mediaPlayer.getCurrentPosition());
			editRecordName.playingTimeView.setText(time);
		}
	};
}
