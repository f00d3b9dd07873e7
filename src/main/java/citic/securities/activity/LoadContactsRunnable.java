package citic.securities.activity;

import android.os.Message;

import citic.securities.bean.ContactsBean;

import java.util.ArrayList;

/**
 * Reads the cached contacts of the current staff id off the UI thread and hands them to the
 * activity's handler as a 308 message, the same as a server reply. The server is asked only on
 * pull-to-refresh.
 */
class LoadContactsRunnable implements Runnable
{
	final ContactsActivity activity;
	
	LoadContactsRunnable(ContactsActivity activity)
	{
		this.activity = activity;
	}
	
	public void run()
	{
		ArrayList<ContactsBean> contacts = activity.contactsCache.getContacts(activity.staffId);
		Message msg = new Message();
		msg.what = 308;
		msg.obj = contacts;
		activity.handler.sendMessage(msg);
	}
}
