/*
 * Dialog button listener that calls logout on the settings activity, whichever button was pressed.
 */
package citic.securities.activity;

import android.content.DialogInterface;

class SetLogoutDialogListener implements DialogInterface.OnClickListener{
	final SetActivity activity;
	SetLogoutDialogListener(SetActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.logout();
	}
}
