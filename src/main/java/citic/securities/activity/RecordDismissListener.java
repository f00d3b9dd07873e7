/*
 * Dialog button listener that only dismisses the dialog it was clicked in, whichever button was
 * pressed.
 */
package citic.securities.activity;

import android.content.DialogInterface;

/**
 * 对话框监听器，点击后关闭提示框
 *
 */
class RecordDismissListener implements DialogInterface.OnClickListener{
	final RecordActivity activity;
	RecordDismissListener(RecordActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
