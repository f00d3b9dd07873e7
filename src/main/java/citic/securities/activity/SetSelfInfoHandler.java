/*
 * For the personal info screen, removes dialog 262 for every code while the activity is live. Code
 * 1297 also parses msg.obj into userInfo and fills the form.
 */
package citic.securities.activity;

import android.os.Handler;
import android.os.Message;

class SetSelfInfoHandler extends Handler {
	final SetSelfInfo activity;
	SetSelfInfoHandler(SetSelfInfo activity){
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if(!activity.destroyed){
			switch (msg.what) {
			case 259:
				activity.removeDialog(262);
				break;
			case 260:
				activity.removeDialog(262);
				break;
			case 258:
				activity.removeDialog(262);
				break;
			case 1297:
				activity.removeDialog(262);
				//数据填充
				activity.userInfo = activity.configHelper.parsePersonalInfo((String) msg.obj,activity);
				// The same parsed object is also stored on activity.app.
				activity.app.userInfo = activity.userInfo;
				activity.fillUserInfo();
				break;
			default:
				activity.removeDialog(262);
				break;
			}
		}
	}
}
