package citic.securities.activity;

import android.hardware.Camera;

import java.util.Arrays;

import com.icss.avcodec.FrameEncoder;

//预览数据回调
class PreviewFrameCallback implements Camera.PreviewCallback {
    final VideoCallActivity activity;

    public PreviewFrameCallback(VideoCallActivity activity) {
        this.activity = activity;
    }

    /**
     * Null frames are skipped. Audio capture and the encoder are created on the first frame. After
     * that, every frame reads into the audio buffer, then writes and encodes the samples read.
     */
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (data == null) {
            return;
        }

        if (activity.audioRecord == null) {
            this.activity.startAudioRecord();
        }

        if (this.activity.encoder == null) {
            this.activity.encoder = new FrameEncoder();
        }

        System.out.println("len:" + data.length);

        int len = this.activity.audioRecord.read(activity.pcmBuffer, 0,
                activity.pcmBuffer.length);
        if (len > 0) {
            this.activity.attenuate(activity.pcmBuffer, 0, len);
            this.activity.encoder.encode(len == activity.pcmBuffer.length ? activity.pcmBuffer
                    : Arrays.copyOf(activity.pcmBuffer, len));
        }

        System.out.println("len:" + len);
    }
}
