/*
 * Shows one of six volume images on voiceImage for the amplitude sent in arg1 under code 5;
 * messages with other codes are ignored.
 */
package citic.securities.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 录音，音量图片更新条用handler
 *
 */
class RecordAmplitudeHandler extends Handler{
	final RecordActivity activity;
	RecordAmplitudeHandler(RecordActivity activity){
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		switch(msg.what){
		case 5:
			int resId = 0;
			// The bands are 0, 1–30, 31–60, 61–90, 91–120 and above 120, so arg1 of 45 picks amp3.
			// A negative arg1 matches no band and leaves resId at 0.
			if(msg.arg1 == 0){
				resId = R.drawable.amp1;
			} else if(msg.arg1 > 0 && msg.arg1 <= 30 ){
				resId = R.drawable.amp2;
			} else if(msg.arg1 > 30 && msg.arg1 <= 60 ){
				resId = R.drawable.amp3;
			} else if(msg.arg1 > 60 && msg.arg1 <= 90 ){
				resId = R.drawable.amp4;
			} else if(msg.arg1 > 90 && msg.arg1 <= 120 ){
				resId = R.drawable.amp5;
			} else if(msg.arg1 > 120){
				resId = R.drawable.amp6;
			}
			//根据录音状态更新图片
			activity.voiceImage.setImageResource(resId);
			break;
		}
	}
}
