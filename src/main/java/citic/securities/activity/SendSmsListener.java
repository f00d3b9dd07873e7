/*
 * Handles the SMS button of the contact dialog. It dismisses callDialog and opens a message
 * composer addressed to the contact's mobile through an ACTION_SENDTO smsto: URI.
 */
package citic.securities.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class SendSmsListener implements View.OnClickListener
{
	final ContactsInfoActivity activity;
	SendSmsListener(ContactsInfoActivity activity)
	{
		this.activity = activity;
	}
	/**
	 * 发送短信：关闭dialog，打开发给联系人手机的短信
	 */
	public void onClick(View v){
		activity.callDialog.dismiss();
		Intent intent = new Intent(Intent.ACTION_SENDTO,Uri.parse("smsto:" + activity.contact.getMobile()));
		activity.startActivity(intent);
	}
}
