package citic.securities.activity;

import android.hardware.Camera;

import com.icss.avcodec.FrameEncoder;

//预览数据回调
class PreviewFrameCallback implements Camera.PreviewCallback {
    final VideoCallActivity activity;

    public PreviewFrameCallback(VideoCallActivity paramInfo) {
        this.activity = paramInfo;
    }

    /**
     * Null frames are skipped. Audio capture and the encoder are created on the first frame. After
     * that, every frame reads one full audio buffer, writes it and encodes it.
     */
    public void onPreviewFrame(byte[] paramArrayOfByte, Camera paramCamera) {
        if (paramArrayOfByte == null) {
            return;
        }

        if (activity.audioRecord == null) {
            this.activity.startAudioRecord();
        }

        if (this.activity.encoder == null) {
            this.activity.encoder = new FrameEncoder();
        }

        System.out.println("len:" + paramArrayOfByte.length);

        int len = this.activity.audioRecord.read(activity.pcmBuffer, 0,
                activity.pcmBuffer.length);
        this.activity.attenuate(activity.pcmBuffer, 0, activity.pcmBuffer.length);
        this.activity.encoder.encode(activity.pcmBuffer);

        System.out.println("len:" + len);
    }
}
