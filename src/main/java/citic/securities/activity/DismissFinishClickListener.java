package citic.securities.activity;

import android.content.DialogInterface;

class DismissFinishClickListener implements DialogInterface.OnClickListener
{
    final WorkingMemoEdit activity;

    DismissFinishClickListener(WorkingMemoEdit activity)
    {
        this.activity = activity;
    }

    /**
     * The dialog is dismissed first, and then the editing activity is finished.
     */
    public void onClick(DialogInterface paramDialogInterface, int paramInt)
    {
        paramDialogInterface.dismiss();
        activity.finish();
    }
}
