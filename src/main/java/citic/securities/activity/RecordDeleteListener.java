/*
 * On confirm, stops the recorder and the chronometer, deletes the file at recordPath if it exists,
 * and finishes the recording screen.
 */
package citic.securities.activity;

import android.content.DialogInterface;

import citic.securities.utils.HttpLog;

import java.io.File;

/**
 * 录音弹出提示对话框“确定”按钮监听器
 *
 */
class RecordDeleteListener implements DialogInterface.OnClickListener{
	final RecordActivity activity;
	RecordDeleteListener(RecordActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		//结束录音过程
		activity.recorder.stopRecording();
		//设置录音计时器停止
		activity.chronometer.stop();
		//删除录音文件
		File file = new File(activity.recordPath);
		// A missing file is only logged, and the screen still closes.
		if (file.exists()){
			file.delete();
		}else{
			HttpLog.logError("delete_file", "文件不存在");
		}
		//关闭当前录音Activity
		activity.finish();
	}
}
