/*
 * Handles the call button of the contact dialog. It first dismisses the activity's callDialog,
 * then dials the contact's mobile with ACTION_CALL, which places the call directly.
 */
package citic.securities.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class CallMobileListener implements View.OnClickListener
{
	final ContactsInfoActivity activity;
	CallMobileListener(ContactsInfoActivity activity)
	{
		this.activity = activity;
	}
	/**
	 * 拨打电话：关闭dialog，拨打联系人手机
	 */
	public void onClick(View v){
		activity.callDialog.dismiss();
		Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:" + activity.contact.getMobile()));
		activity.startActivity(intent);
	}
}
