package citic.securities.activity;

import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * Implementation of Surface.Callback for the preview surface
 * used for a video call.
 *
 */
class VideoCallSurfaceCallback implements SurfaceHolder.Callback {

	final VideoCallActivity activity;

	VideoCallSurfaceCallback(VideoCallActivity activity){
		this.activity = activity;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		if (activity.camera!=null) {
			if (activity.ready) {
				activity.camera.stopPreview();
			}
			activity.startPreview();
			activity.ready = true;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// surfaceDestroyed released the camera, so a surface made again reopens the current one.
		if (activity.camera == null) {
			activity.camera = Camera.open(activity.currentCameraId);
		}
		try {
			activity.camera.setPreviewDisplay(holder);
		} catch (IOException e) {
			activity.camera.release();
			activity.camera = null;
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		activity.releaseCamera();
	}

}
