/*
 * Lets the user pick a recorded audio file from a single-choice list and upload it. onCreate
 * attaches an AudioListAdapter and a SelectRecordItemClickListener bound to this activity.
 * onClickUpload refuses with a toast while selectedPath is null. Otherwise it shows a progress
 * dialog, measures the file's duration with a temporary MediaPlayer, and starts a FileUploader
 * with uploadHandler, the upload URL, the path and the formatted duration.
 */
package citic.securities.activity;

import android.app.Dialog;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import citic.securities.adapter.AudioListAdapter;
import citic.securities.net.FileUploader;
import citic.securities.utils.CommonUtils;
import citic.securities.utils.DateUtils;

import java.io.IOException;

public class SelectRecord extends BaseBgActivity {
	/** Uploading progress dialog */
	Dialog uploadDialog;
	AudioListAdapter recordAdapter;
	String selectedPath;
	private Handler uploadHandler = new SelectRecordUploadHandler(this);

	public void onClickBack(View view) {
		this.onBackPressed();
	}

	public void onClickUpload(View view) {
		if (this.selectedPath == null) {
			android.widget.Toast.makeText(this, R.string.conference_choosefile, Toast.LENGTH_SHORT).show();
		} else {
			// The dialog is kept in a field rather than a local variable, so it can be reached
			// after this method returns.
			this.uploadDialog = CommonUtils.createProgressDialog(this, this.getResources().getString(R.string.conference_uploadingfile));
			this.uploadDialog.show();

			// the player is only prepared to read the duration of the selected file
			MediaPlayer player = new MediaPlayer();
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			System.out.println("select= " + this.selectedPath);
			try {
				// The player is never started; it is prepared only so getDuration can read the
				// file's length. Exceptions are printed and the method continues.
				player.setDataSource(this.selectedPath);
				player.prepare();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			int duration = player.getDuration();
			// Released at once, because the player was needed only for the duration.
			player.release();
			new FileUploader(
					this.uploadHandler,
					CiticApplication.infoCenterUrl + CiticApplication.instance.uploadFilePath,
					this.selectedPath,
					DateUtils.formatElapsed(duration)).start();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.record_select);
		ListView audioListView = (ListView) this.findViewById(R.id.listView1);
		this.recordAdapter = new AudioListAdapter(this);
		audioListView.setAdapter(this.recordAdapter);
		audioListView.setItemsCanFocus(false);
		// Single-choice mode lets only one file in the list be checked at a time.
		audioListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		audioListView.setOnItemClickListener(new SelectRecordItemClickListener(this));
	}
}
