/*
 * Dismisses the AlertDialog given to the constructor whenever the dialog it listens on is
 * cancelled.
 */
package citic.securities.utils;

import android.app.AlertDialog;
import android.content.DialogInterface;

class CancelDismissListener implements DialogInterface.OnCancelListener {
	private final AlertDialog dialog;

	CancelDismissListener(AlertDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onCancel(DialogInterface d) {
		dialog.dismiss();
	}
}
