package citic.securities.activity;

import android.hardware.Camera;
import android.view.View;

import java.io.IOException;

//切换摄像头
class CameraSwitchListener implements View.OnClickListener
{
    final VideoCallActivity activity;

    CameraSwitchListener(VideoCallActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View v)
    {
        // Nothing happens when no camera is open.
        if (this.activity.camera != null)
        {
            activity.releaseCamera();
            // Moves to the next camera index modulo numberOfCameras: with 2 cameras, id 1 wraps to 0.
            // The old camera is released before the next one is opened.
            this.activity.camera = Camera.open((1 + this.activity.currentCameraId) % this.activity.numberOfCameras);
            this.activity.currentCameraId = ((1 + this.activity.currentCameraId) % this.activity.numberOfCameras);
            try
            {
                this.activity.camera.setPreviewDisplay(this.activity.surfaceHolder);
            }
            catch (IOException localIOException)
            {
                // If the surface cannot be attached, the new camera is released and set to null
                // before startPreview runs.
                this.activity.camera.release();
                this.activity.camera = null;
            }
            this.activity.startPreview();
            return;
        }
    }
}
