/*
 * Dialog button listener that calls clearCacheInBackground on the settings activity, whichever
 * button was pressed.
 */
package citic.securities.activity;

import android.content.DialogInterface;

class SetClearCacheDialogListener implements DialogInterface.OnClickListener{
	final SetActivity activity;
	SetClearCacheDialogListener(SetActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.clearCacheInBackground();
	}
}
