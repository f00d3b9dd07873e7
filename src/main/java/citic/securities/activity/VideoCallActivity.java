/*
 * Runs a video call screen: a camera preview on a surface view, 8 kHz mono microphone capture and
 * a CallSession whose status callback writes into the timer text view. onCreate finds the back
 * camera's index, opens the default camera, attaches the surface callback and the switch and back
 * buttons, and starts the session. The preview and audio helpers are package-private so the
 * callback classes in this package can call them, and several fields are package-private too.
 * onDestroy stops the session and then releases the audio recorder, the camera and the encoder if
 * one exists.
 */
package citic.securities.activity;

import android.app.Activity;
import android.graphics.ImageFormat;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.Parameters;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceHolder.Callback;
import android.view.SurfaceView;
import android.view.Window;
import android.widget.TextView;

import com.icss.avcodec.CallSession;
import com.icss.avcodec.FrameEncoder;

public class VideoCallActivity extends Activity {
	private SurfaceView surfaceView = null;
	/**
	 * Package-private, like the other unmarked fields, so classes in this package can read and
	 * replace them.
	 */
	SurfaceHolder surfaceHolder = null;
	Camera camera = null;
	boolean ready = false;
	int currentCameraId;
	int numberOfCameras;
	/**
	 * Keeps the index of the last back-facing camera found, or 0 if none is back-facing.
	 */
	private int backCameraId;
	private CallSession avCodec;
	FrameEncoder encoder;
	AudioRecord audioRecord;
	short[] pcmBuffer;
	private Callback surfaceCallback = new VideoCallSurfaceCallback(this);
	/**
	 * Clears the preview callback before stopping so no frame reaches a released camera, and nulls
	 * the field so a second call does nothing.
	 */
	final void releaseCamera() {
		if (camera != null) {
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	/**
	 * Needs an open camera; NV21 preview frames are then delivered to PreviewFrameCallback.
	 */
	final void startPreview() {
		Parameters parameters = camera.getParameters();
		parameters.setPictureFormat(ImageFormat.JPEG);
		parameters.setPreviewFormat(ImageFormat.NV21);
		camera.setParameters(parameters);

		Camera.PreviewCallback callback = new PreviewFrameCallback(this);

		camera.setPreviewCallback(callback);
		camera.startPreview();
	}

	final void startAudioRecord() {
		// 8000 Hz, mono, 16-bit PCM, with the smallest buffer the device allows for that format.
		int bufferSize = AudioRecord.getMinBufferSize(8000,
				AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
		audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000,
				AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT,
				bufferSize);
		// Holds 1024 samples, 128 ms at 8000 Hz, independent of the recorder's internal buffer
		// size.
		pcmBuffer = new short[1024];
		audioRecord.startRecording();
	}

	/**
	 * Null-guarded and nulled afterwards, so it is harmless before recording starts or when called
	 * twice.
	 */
	private void stopAudioRecord() {
		if (audioRecord != null) {
			audioRecord.stop();
			audioRecord.release();
			audioRecord = null;
		}
	}

	// Lowers the volume of the given samples to a quarter.
	public void attenuate(short[] buffer, int offset, int length) {
		// The arithmetic shift keeps the sign and rounds down: 1000 becomes 250, -1000 becomes
		// -250 and -3 becomes -1. offset + length must stay within the buffer.
		for (int i = 0; i < length; i++)
			buffer[(i + offset)] = (short) (buffer[(i + offset)] >> 2);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.camera);
		findViewById(R.id.back_btn).setOnClickListener(
				new VideoCallFinishListener(this));

		surfaceView = (SurfaceView) findViewById(R.id.surface_camera_me);
		// Draws the preview surface above the activity window.
		surfaceView.setZOrderOnTop(true);
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.addCallback(surfaceCallback);
		// Push buffers is the surface type camera preview needs on older Android versions.
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		surfaceHolder.setFormat(PixelFormat.TRANSLUCENT);
		numberOfCameras = Camera.getNumberOfCameras();
		CameraInfo cameraInfo = new CameraInfo();
		for (int i = 0; i < numberOfCameras; i++) {
			Camera.getCameraInfo(i, cameraInfo);
			if (cameraInfo.facing == CameraInfo.CAMERA_FACING_BACK) {
				this.backCameraId = i;
			} 
		}
		// Camera.open() without an index opens the first back-facing camera, which is why
		// currentCameraId starts as backCameraId.
		this.camera = Camera.open();
		this.currentCameraId = this.backCameraId;
		
		findViewById(R.id.camera_switch_btn).setOnClickListener(new CameraSwitchListener(this));
		TextView textView = (TextView) findViewById(R.id.timer_tv);
		this.avCodec = new CallSession();
		this.avCodec.start();
		this.avCodec.setCallback(new StatusTextCallback(this,textView));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// encoder is only released when it was created, since it may still be null here.
		this.avCodec.stop();
		stopAudioRecord();
		releaseCamera();
		if (encoder != null) {
			encoder.release();
		}
	}
}
