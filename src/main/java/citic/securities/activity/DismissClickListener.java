/*
 * Dialog button listener that only dismisses the dialog; onClick never uses the activity it holds.
 */
package citic.securities.activity;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final WorkingMemoEdit activity;

    DismissClickListener(WorkingMemoEdit activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
