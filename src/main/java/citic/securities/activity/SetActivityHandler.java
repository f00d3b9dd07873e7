/*
 * Drives the settings screen from message codes, but only while the activity is not destroyed.
 * Network failures close dialogs 262, 1291 and 1300. Logout and version replies are parsed through
 * configHelper, and code 1290 ends cache clearing with a toast. The APK download uses code 1263 to
 * create and show progressDialog, 1262 for the percent, and 1260 or 1261 to dismiss it. Code 1263
 * has to arrive before the others, because they use progressDialog.
 */
package citic.securities.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import citic.securities.utils.HttpLog;

import java.io.File;

class SetActivityHandler extends Handler {
	final SetActivity activity;
	SetActivityHandler(SetActivity activity){
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		if(!activity.destroyed){
			switch (msg.what) {
			case 259:
				activity.removeDialog(262);
				activity.removeDialog(1291);
				activity.removeDialog(1300);
				break;
			case 260:
				activity.removeDialog(262);
				activity.removeDialog(1291);
				activity.removeDialog(1300);
				break;
			case 258:
				activity.removeDialog(262);
				activity.removeDialog(1291);
				activity.removeDialog(1300);
				break;
			case 1301:
				//注销响应回调
				activity.removeDialog(1300);
				// The parse result is only logged, and nothing else on the screen changes here.
				HttpLog.logError("logOut", "" + activity.configHelper.parseLogout((String)msg.obj, activity));
				break;
			case 1260:
				activity.progressDialog.dismiss();
				Toast.makeText(activity, "下载失败！", Toast.LENGTH_SHORT).show();
				break;
			case 1261:
				activity.progressDialog.dismiss();
				Intent intent = new Intent();  
	            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
	            intent.setAction("android.intent.action.VIEW");  
	            // msg.obj holds the file name, which is resolved against CiticApplication.cacheDir
	            // and opened with the package installer MIME type.
	            intent.setDataAndType(Uri.fromFile(new File(CiticApplication.cacheDir,(String)msg.obj)), "application/vnd.android.package-archive");  
	            activity.startActivity(intent);  
				break;
			case 1262:
				// The percent comes in arg2, so 42 shows as "    42%    ".
				activity.progressDialog.setMessage("    "+msg.arg2+"%    ");
				break;
			case 1263:
				activity.progressDialog = activity.createProgressDialog();
				activity.progressDialog.show();
				break;
			//检查更新
			case 1294:
				activity.removeDialog(1291);
				activity.apkInfo = activity.configHelper.parseAppVersion((String) msg.obj, activity);
				// A version equal to "1.1" shows dialog 1292, and any other value, null included,
				// shows 1293.
				if("1.1".equals(activity.apkInfo.getAppVersion())){
					activity.showDialog(1292);
				} else {
					activity.showDialog(1293);
				}
				break;
				//清除缓存数据完毕
			case 1290:
				activity.removeDialog(1316);
				Toast.makeText(activity, "您的缓存清除完毕", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	}
}
