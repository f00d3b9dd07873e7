/*
 * Dialog button listener that shows dialog 262 and then asks the activity to request questions,
 * whichever button was pressed.
 */
package citic.securities.activity;

import android.content.DialogInterface;

class UserInfoSupplementDialogListener implements DialogInterface.OnClickListener {
	final UserInfoSupplementActivity activity;
	UserInfoSupplementDialogListener(UserInfoSupplementActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		//信息提交，显示进度框
		activity.showDialog(262);
		//请求风险测评题目
		activity.requestQuestions();
	}
}
