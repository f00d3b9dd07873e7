package citic.securities.activity;

import android.content.DialogInterface;

/**
 * Dialog button listener that shows the activity's dialog 262 and then calls setupViews, so the
 * dialog is already showing while the views are set up.
 */
class IntentCusDetailDialogListener implements DialogInterface.OnClickListener {
	final IntentCusDetailBaseActivity activity;
	
	IntentCusDetailDialogListener(IntentCusDetailBaseActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.createDialog(262)
				.show();
		activity.setupViews();
	}
}
