/*
 * Plays back one audio recording, lets the user rename it, and uploads it. onCreate reads the file
 * path from the "PATH" extra. preparePlayer then prepares a MediaPlayer synchronously and sizes
 * the SeekBar to the duration in milliseconds. While audio plays, an EditRecordProgressThread is
 * posted on playbackHandler; it is removed on pause, on completion and in onDestroy. Upload first
 * renames the file through renameRecord, which also triggers a media scan, and then starts a
 * FileUploader that reports to uploadHandler. Pressing back does not leave at once; it opens a
 * confirmation dialog whose save checkbox goes to EditRecordSaveClickListener.
 */
package citic.securities.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

import citic.securities.net.FileUploader;
import citic.securities.utils.CommonUtils;
import citic.securities.utils.DateUtils;
import citic.securities.utils.ValidationUtils;

/**
 * desc: 录音编辑界面.
 */
public class EditRecordName extends BaseBgActivity implements
		MediaPlayer.OnCompletionListener, SeekBar.OnSeekBarChangeListener {

	SeekBar seekBar;
	private EditText recordNameInput;
	private TextView totalTimeView;
	TextView playingTimeView;
	/**
	 * Updated in place when a rename succeeds, so the player, the media scan and the upload all
	 * use the latest path.
	 */
	String recordPath;
	MediaPlayer mediaPlayer;
	private Button playButton;
	private EditRecordProgressThread progressTask;
	/**
	 * Both handlers are created with a reference to this activity when the instance is built.
	 */
	Handler playbackHandler = new EditRecordProgressHandler(this);
	private Handler uploadHandler = new EditRecordUploadHandler(this);
	Dialog uploadDialog;

	/**
	 * Renames the record and scans the new record to media storage.
	 * 
	 * @param file
	 * @return
	 */
	final String renameRecord(File file) {
		// A rename happens only when the name is non-blank and differs from the current base name,
		// which is the text before the first dot, so the file name must contain a dot. The new
		// file stays in the same folder and keeps the extension after the last dot of recordPath.
		// Example: "a.b.amr" renamed to "x" becomes "x.amr". If the rename fails, the method
		// returns "" and recordPath is unchanged.
		String recordName = this.recordNameInput.getText().toString();
		File newFile = null;
		if (ValidationUtils.isNotBlank(recordName)
				&& !recordName.equals(file.getName().substring(0,
						file.getName().indexOf(".")))) {
			newFile = new File(new StringBuilder(String.valueOf(file.getParent()))
					.append("/").append(recordName)
					.append(recordPath.substring(recordPath.lastIndexOf(".")))
					.toString());
			if (!file.renameTo(newFile)) {
				newFile = null;
			} else {
				recordPath = newFile.getAbsolutePath();
			}
		}
		// The scan runs in every case, on the current recordPath, which is the new path after a
		// successful rename.
		scanMediaStorage();
		return null != newFile ? newFile.getAbsolutePath() : "";
	}

	private void bindViews() {
		seekBar = (SeekBar) findViewById(R.id.seekBar_record);
		recordNameInput = (EditText) findViewById(R.id.et_recordname);
		playingTimeView = (TextView) findViewById(R.id.tv_playingtime);

		totalTimeView = (TextView) findViewById(R.id.tv_alltime);
		playButton = (Button) findViewById(R.id.bt_play);

		// 设置拖动事件监听器
		seekBar.setOnSeekBarChangeListener(this);
	}

	/**
	 * prepare() blocks until the file is ready. The seek bar's max is the duration in
	 * milliseconds, so seek progress can be passed straight to seekTo.
	 */
	private void preparePlayer() {
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.setOnCompletionListener(this);
		try {
			// 录音文件路径不为空
			if (recordPath != null && !recordPath.equals("")) {
				System.out.println("====" + recordPath);
				mediaPlayer.setDataSource(recordPath);
				mediaPlayer.prepare();
				String str = DateUtils.formatDuration(mediaPlayer.getDuration());
				totalTimeView.setText(str);

				seekBar.setMax(mediaPlayer.getDuration());
			} else {
				// 如果录音文件路径不存在则跳转至录音机首页
				Toast.makeText(this, R.string.conference_loadingError,
						Toast.LENGTH_SHORT).show();
				// With no path, the user is sent back to RecordActivity and this screen closes.
				Intent intent = new Intent(this, RecordActivity.class);
				startActivity(intent);
				finish();
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			// Each kind of prepare failure ends in the same toast and finish().
			onPrepareFailed();
		} catch (SecurityException e) {
			e.printStackTrace();
			onPrepareFailed();
		} catch (IllegalStateException e) {
			e.printStackTrace();
			onPrepareFailed();
		} catch (IOException e) {
			e.printStackTrace();
			onPrepareFailed();
		}
	}

	private void onPrepareFailed() {
		Toast.makeText(this, R.string.conference_loadingError,
				Toast.LENGTH_SHORT).show();
		finish();
	}

	/**
	 * Scans the media storage.
	 */
	public void scanMediaStorage() {
		// 通知媒体接收该文件
		sendBroadcast(new Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
				Uri.fromFile(new File(recordPath))));

	}

	@Override
	public void onBackPressed() {
		// 重写返回键事件
		onClickCancleUploading(null);
	}

	/**
	 * The View argument is not used, which lets onBackPressed pass null. Confirming passes the
	 * checkbox to the listener, and the negative button only closes the dialog.
	 */
	public void onClickCancleUploading(View v) {
		LinearLayout linearlayout = new LinearLayout(this);
		linearlayout.setPadding(30, 20, 20, 20);
		CheckBox checkbox = new CheckBox(this);
		checkbox.setText(R.string.conference_save);
		checkbox.setTextSize(20F);
		checkbox.setTextColor(Color.WHITE);
		checkbox.setGravity(Gravity.CENTER);
		linearlayout.addView(checkbox);
		(new AlertDialog.Builder(this))
				.setTitle(R.string.conference_cancelupload)
				.setIcon(android.R.drawable.ic_dialog_info)
				.setView(linearlayout)
				.setPositiveButton(R.string.sure,
						new EditRecordSaveClickListener(this, checkbox))
				.setNegativeButton(R.string.cancle, null).show();
	}

	/**
	 * progressTask is created on the first play and then reused, so removeCallbacks always targets
	 * the same runnable that was posted.
	 */
	public void onClickPlayOrPause(View view) {
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
			playButton.setBackgroundResource(R.drawable.meeting_play);
			playbackHandler.removeCallbacks(progressTask);
		} else {
			mediaPlayer.start();
			playButton.setBackgroundResource(R.drawable.meeting_pause);
			if (progressTask == null)
				progressTask = new EditRecordProgressThread(this);
			playbackHandler.post(progressTask);
		}
	}

	public void onClickUpload(View view) {
		// Only an exactly empty name is rejected here; a name of spaces passes but is then skipped
		// by renameRecord's blank check.
		if (recordNameInput.getText().toString().equals("")) {
			Toast.makeText(this, R.string.conference_inputFilename,
					Toast.LENGTH_SHORT).show();
		} else {
			uploadDialog = CommonUtils.createProgressDialog(this, "正在上传文件");
			uploadDialog.show();
			// 发送请求
			String renamedPath = renameRecord(new File(recordPath));
			// renameRecord returns "" when no rename took place, so the path is replaced only
			// after a successful rename.
			if (ValidationUtils.isNotBlank(renamedPath))
				recordPath = renamedPath;
			// The upload URL is infoCenterUrl joined with the application's uploadFilePath. The
			// duration is sent in the format produced by DateUtils.formatElapsed.
			new FileUploader(
					uploadHandler,
					CiticApplication.infoCenterUrl
							+ CiticApplication.instance.uploadFilePath,
					recordPath,
					DateUtils.formatElapsed(mediaPlayer.getDuration())).start();
		}
	}

	/**
	 * Restores the progress of the SeekBar to 0.
	 */
	@Override
	public void onCompletion(MediaPlayer mediaplayer) {
		// Resets only the progress UI. A MediaPlayer started again after completion plays from the
		// beginning.
		System.out.println(mediaPlayer.getCurrentPosition());
		playbackHandler.removeCallbacks(progressTask);
		playButton.setBackgroundResource(R.drawable.meeting_play);
		playingTimeView.setText("00:00");
		seekBar.setProgress(0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_recordname);
		// getExtras() must not be null, so the starting intent has to carry extras, normally
		// including "PATH".
		recordPath = getIntent().getExtras().getString("PATH");
		if (recordPath == null || recordPath.equals("")) {
			Toast.makeText(this, R.string.conference_loadingError,
					Toast.LENGTH_SHORT).show();
			finish();
		} else {
			bindViews();
			preparePlayer();

		}
	}

	@Override
	protected void onDestroy() {
		// 路径为空时播放器未创建
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		playbackHandler.removeCallbacks(progressTask);
		super.onDestroy();
	}

	@Override
	public void onProgressChanged(SeekBar seekbar, int progress,
			boolean fromUser) {
		// Only user drags seek the player, so programmatic setProgress calls, such as the reset in
		// onCompletion, do not move playback.
		if (fromUser) {
			// 当进度条改变时，重新定位解码的位置
			mediaPlayer.seekTo(progress);
			String timeStamp = DateUtils.formatDuration(mediaPlayer
					.getCurrentPosition());
			playingTimeView.setText(timeStamp);

		}
	}

	/**
	 * Does nothing.
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seekbar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekbar) {
		seekbar.getProgress();
		mediaPlayer.getDuration();
		seekBar.getMax();
		// The first three calls here have no effect. The seek goes to the position already reached
		// while dragging.
		mediaPlayer.seekTo(mediaPlayer.getCurrentPosition());
	}

}
