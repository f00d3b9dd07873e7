package citic.securities.activity;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Dialog button listener that opens LoginActivity and finishes the home screen, so the user goes
 * back to login.
 */
class IndexLoginDialogListener implements DialogInterface.OnClickListener {
	final IndexActivity activity;
	
	IndexLoginDialogListener(IndexActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent mIntent = new Intent(activity, LoginActivity.class);
		activity.startActivity(mIntent);
		activity.finish();
	}
}
