/*
 * Dialog button listener with an empty onClick, so pressing the button leaves the chat info screen
 * and its messages unchanged.
 */
package citic.securities.activity;

import android.content.DialogInterface;

class LiaotianInfoNoopListener implements android.content.DialogInterface.OnClickListener {
	final LiaotianInfoActivity activity;
	
	LiaotianInfoNoopListener(LiaotianInfoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
