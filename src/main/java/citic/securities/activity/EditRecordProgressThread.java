/*
 * Reads the media player's position and sends it to the activity's playbackHandler. It then
 * reposts itself on that handler, so later runs happen on the handler's thread.
 */
package citic.securities.activity;

import android.os.Message;

final class EditRecordProgressThread extends Thread {
	final EditRecordName editRecordName;
	
	EditRecordProgressThread(EditRecordName editRecordName) {
		this.editRecordName = editRecordName;
	}
	
	@Override
	public void run() {
		System.out.println("run");
		// Delay in milliseconds before the next poll.
		int offset = 100;
		// Once mediaPlayer is null no new post is made, which ends the polling loop.
		if (editRecordName.mediaPlayer != null) {
			Message msg = editRecordName.playbackHandler.obtainMessage();
			msg.obj = editRecordName.mediaPlayer.getCurrentPosition();
			System.out.println(editRecordName.mediaPlayer.getCurrentPosition() +"-obj-"+ msg.obj + "--" + editRecordName.mediaPlayer
					.getDuration());
			msg.sendToTarget();
			editRecordName.playbackHandler.postDelayed(this, offset);
		}
	}
}
