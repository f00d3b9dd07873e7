/*
 * Dialog button listener that calls clearStaffData on the settings activity, whichever button was
 * pressed.
 */
package citic.securities.activity;

import android.content.DialogInterface;

class SetCancelDialogListener implements DialogInterface.OnClickListener{
	final SetActivity activity;
	SetCancelDialogListener(SetActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.clearStaffData();
	}
}
