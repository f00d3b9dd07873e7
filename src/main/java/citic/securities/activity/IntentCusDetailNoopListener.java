package citic.securities.activity;

import android.content.DialogInterface;

/**
 * Dialog button listener with an empty onClick, so pressing the button changes nothing in the
 * customer detail activity.
 */
class IntentCusDetailNoopListener implements DialogInterface.OnClickListener {
	final IntentCusDetailBaseActivity activity;
	
	IntentCusDetailNoopListener(IntentCusDetailBaseActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
