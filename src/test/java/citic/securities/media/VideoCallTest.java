package citic.securities.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import citic.securities.activity.IndexActivity;
import citic.securities.activity.R;
import citic.securities.activity.VideoCallActivity;

/** The video call: preview, microphone, camera switch, the call timer, back. */
public class VideoCallTest extends MediaAppTest {

	/** Home's video button, with the phone's back and front cameras; the preview surface comes up. */
	static VideoCallActivity call(IndexActivity home) throws Exception {
		Camera.CameraInfo back = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		Camera.CameraInfo front = new Camera.CameraInfo();
		front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
		ShadowCamera.addCameraInfo(0, back);
		ShadowCamera.addCameraInfo(1, front);
		VideoCallActivity call = next(home, VideoCallActivity.class);
		ShadowSurfaceView.FakeSurfaceHolder holder = surface(call);
		for (SurfaceHolder.Callback c : holder.getCallbacks()) {
			c.surfaceCreated(holder);
		}
		holder.emitSurfaceChanged(PixelFormat.TRANSLUCENT, 320, 240);
		return call;
	}

	static ShadowSurfaceView.FakeSurfaceHolder surface(VideoCallActivity call) {
		return ((ShadowSurfaceView) shadowOf((SurfaceView) call.findViewById(R.id.surface_camera_me)))
				.getFakeSurfaceHolder();
	}

	static Camera camera(VideoCallActivity call) {
		return ReflectionHelpers.getField(call, "camera");
	}

	@Test
	public void callPreviewsSendsSoundSwitchesCameraCountsAndCloses() throws Exception {
		IndexActivity home = loginAs(STAFF, false);
		clickText(home, "视频");
		VideoCallActivity call = call(home);
		Camera first = camera(call);
		assertTrue(shadowOf(first).isPreviewing());
		// each preview frame takes one buffer (1024 samples) from the microphone for the encoder
		Microphone mic = new Microphone();
		org.robolectric.shadows.ShadowAudioRecord.setSource(mic);
		shadowOf(first).invokePreviewCallback(new byte[320 * 240 * 3 / 2]);
		shadowOf(first).invokePreviewCallback(null);
		shadowOf(first).invokePreviewCallback(new byte[320 * 240 * 3 / 2]);
		assertEquals(2048, mic.sample);

		advance(3000);
		assertEquals("00:03", ((TextView) call.findViewById(R.id.timer_tv)).getText().toString());

		click(call, R.id.camera_switch_btn);
		assertTrue(shadowOf(first).isReleased());
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());
		assertTrue(shadowOf(camera(call)).isPreviewing());
		// the next switch wraps round to the back camera
		click(call, R.id.camera_switch_btn);
		assertEquals(0, ShadowCamera.getLastOpenedCameraId());

		// the app goes to the background and back: the surface is made again and the camera reopened
		ShadowSurfaceView.FakeSurfaceHolder holder = surface(call);
		for (SurfaceHolder.Callback c : holder.getCallbacks()) {
			c.surfaceDestroyed(holder);
			c.surfaceCreated(holder);
		}
		holder.emitSurfaceChanged(PixelFormat.TRANSLUCENT, 320, 240);
		assertTrue(shadowOf(camera(call)).isPreviewing());

		click(call, R.id.back_btn);
		assertTrue(call.isFinishing());
	}
}
