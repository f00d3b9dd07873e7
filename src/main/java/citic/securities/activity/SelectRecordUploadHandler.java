/*
 * Ends an upload by always dismissing uploadDialog. On code 298 it opens WebViewActivity at the
 * site URL joined with playPath and finishes this screen. Any other code counts as a failure, and
 * a result toast is shown either way.
 */
package citic.securities.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class SelectRecordUploadHandler extends Handler {
	final SelectRecord activity;
	SelectRecordUploadHandler(SelectRecord activity){
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		//取消语音列表上传进度框
		activity.uploadDialog.dismiss();
		String toast = "";
		//语音列表上传成功
		if(msg.what == 298){
			toast = "上传成功";
			//在WebViewActivity中显示上传后的页面
			Intent intent = new Intent(activity, WebViewActivity.class);
			intent.putExtra("TITLE", "晨会浏览");
			// The base URL and play path are joined by plain concatenation, so any separator must
			// already be in one of them.
			intent.putExtra("URL", CiticApplication.websiteUrl + CiticApplication.instance.playPath);
			intent.putExtra("ISRECORD", true);
			activity.startActivity(intent);
			activity.finish();
		} else {
			toast = "上传失败";
		}
		Toast.makeText(activity, toast, Toast.LENGTH_SHORT).show();
		super.handleMessage(msg);
	}
}
