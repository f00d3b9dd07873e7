package citic.securities.activity;

import android.content.DialogInterface;

/**
 * Dialog button listener that logs the user out through the home activity's logout.
 */
class IndexDialogOkListener implements DialogInterface.OnClickListener {
	final IndexActivity activity;
	
	IndexDialogOkListener(IndexActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.logout();
	}
}
