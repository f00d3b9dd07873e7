/*
 * Records audio into an MP3 file on external storage, with one start button that starts, pauses
 * and resumes, a stop button, and a Chronometer showing elapsed time. The first onClickStart
 * creates the MP3Recorder, and later presses toggle pause and resume, while pausedElapsed carries
 * the elapsed time across pauses. Every chronometer tick checks the two-hour cap and stops
 * automatically past it. Stopping opens EditRecordName with the file path and closes this screen.
 * Back presses during recording ask whether to discard, and onDestroy stops a recorder that is
 * still recording.
 */
package citic.securities.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import citic.securities.utils.DateUtils;
import citic.securities.utils.MP3Recorder;

public class RecordActivity extends BaseBgActivity implements Chronometer.OnChronometerTickListener {

	ImageView voiceImage;
	Chronometer chronometer;
	private ImageView startImage;
	private TextView startText;
	/**
	 * Holds the chronometer base minus the current time, taken at pause; this is the negative of
	 * the elapsed time. It stays 0 until the first pause.
	 */
	private long pausedElapsed = 0;
	/**
	 * 7,200,000 ms is two hours; onChronometerTick compares the elapsed time against it.
	 */
	private static final Integer MAX_RECORD_MILLIS = 7200000; // two hours
	String recordPath;
	MP3Recorder recorder;
	private Handler recordHandler = new RecordAmplitudeHandler(this);
	
	private void resumeRecording(View v) {
		// Setting the base to now plus pausedElapsed makes the display continue where it stopped:
		// after 30 s recorded, pausedElapsed is -30000, so the chronometer shows 00:30. On the
		// first start it is 0, so the display starts at 00:00.
		chronometer.setBase(SystemClock.elapsedRealtime() + this.pausedElapsed);
		this.recorder.startRecording();
		chronometer.start();
		this.startText.setText("暂停");
		this.startImage.setImageResource(R.drawable.record_pause);
	}

	private void initViews() {
		this.chronometer = (Chronometer) this.findViewById(R.id.chronometer);
		this.startText = (TextView) this.findViewById(R.id.tv_start);
		this.startImage = (ImageView) this.findViewById(R.id.img_start);
		this.voiceImage = (ImageView) this.findViewById(R.id.image_voice);
		this.chronometer.setOnChronometerTickListener(this);
	}

	/**
	 * Show a dialog asking whether the current recording is meant to be discarded.
	 */
	protected void showDiscardDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("是否放弃当前录音？");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new RecordDeleteListener(this));
		builder.setNegativeButton("取消", new RecordDismissListener(this));
		Dialog dialog = builder.create();
		dialog.show();
	}

	@Override
	public void onBackPressed() {
		// The dialog is shown only while a recorder exists and reports recording; otherwise back
		// behaves normally.
		if (this.recorder != null && this.recorder.isRecording()) {
			showDiscardDialog();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onChronometerTick(Chronometer chronometer) {
		if (SystemClock.elapsedRealtime() - chronometer.getBase() > MAX_RECORD_MILLIS) {
			// Passing null is fine because onClickStop never reads its view argument.
			onClickStop(null);
		}
	}

	/**
	 * 返回，录音中时先询问是否放弃
	 */
	public void onClickBack(View view) {
		this.onBackPressed();
	}

	/**
	 * 开始、暂停或继续录音
	 */
	public void onClickStart(View view) {
		if (this.recorder != null && this.recorder.isRecording()) {
			if (this.recorder.isPaused()) {
				this.recorder.resumeRecording();
				this.resumeRecording(view);
			} else {
				recorder.pauseRecording();
				// Stored as base minus now, a negative number, so resumeRecording can add it to
				// the new current time.
				pausedElapsed = chronometer.getBase() - SystemClock.elapsedRealtime();
				chronometer.stop();
				this.startText.setText("继续");
				this.startImage.setImageResource(R.drawable.record_start);
			}
		} else {
			// The file is named after the current compact date-time and placed at the root of
			// external storage.
			this.recordPath = Environment.getExternalStorageDirectory() + "/" + DateUtils.nowCompactDateTime() + ".mp3";
			this.recorder = new MP3Recorder(this.recordPath, 8000);
			this.recorder.setHandler(this.recordHandler);
			this.resumeRecording(view);
		}
	}

	/**
	 * 停止录音
	 */
	public void onClickStop(View view) {
		if (this.recorder != null && this.recorder.isRecording()) {
			this.recorder.stopRecording();
			this.chronometer.stop();
			Intent intent = new Intent(RecordActivity.this, EditRecordName.class);
			// EditRecordName receives the file path under the "PATH" extra.
			intent.putExtra("PATH", this.recordPath);
			this.startActivity(intent);
			// Finishing removes this screen, so back from the next screen doesn't return to a
			// stopped recorder.
			this.finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.record);
		this.initViews();
	}

	@Override
	protected void onDestroy() {
		// Stops recording that is still active when the activity is destroyed, before the
		// superclass cleanup.
		if (this.recorder != null && this.recorder.isRecording()) {
			this.recorder.stopRecording();
		}
		super.onDestroy();
	}

}
