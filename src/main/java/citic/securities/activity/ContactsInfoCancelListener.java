/*
 * Cancels the ContactsInfoActivity call dialog on any click, whichever view was pressed.
 */
package citic.securities.activity;

import android.view.View;

class ContactsInfoCancelListener implements View.OnClickListener
{
	final ContactsInfoActivity activity;
	ContactsInfoCancelListener(ContactsInfoActivity activity)
	{
		this.activity = activity;
	}
	public void onClick(View v){
		activity.callDialog.cancel();
	}
}
