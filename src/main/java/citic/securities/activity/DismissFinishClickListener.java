/*
 * Dialog button listener that dismisses the dialog and then finishes the memo edit screen, so one
 * click closes both.
 */
package citic.securities.activity;

import android.content.DialogInterface;

class DismissFinishClickListener implements DialogInterface.OnClickListener
{
    final WorkingMemoEdit activity;

    DismissFinishClickListener(WorkingMemoEdit activity)
    {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        activity.finish();
    }
}
