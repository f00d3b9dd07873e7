/*
 * Background job that merges department contacts with locally cached common contacts. It then
 * rewrites the contact cache for the activity's staff id. Entries are deduplicated by staff number
 * with department entries taken first, so a local entry whose number is already present is
 * dropped.
 */
package citic.securities.activity;

import citic.securities.bean.ContactsBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

class ContactsMergeTask implements Runnable
{	
	final ContactsActivity activity;
	ArrayList<ContactsBean> localContacts;
	ArrayList<ContactsBean> contacts;
	
	public ContactsMergeTask(ContactsActivity co, ArrayList contacts2, ArrayList local)
	{
		activity = co;
		contacts = contacts2;
		localContacts = local;
	}
	
	public void run()
	{
		Map<String, ContactsBean> dedup = new HashMap<String, ContactsBean>();
		ArrayList<ContactsBean> newContacts = new ArrayList<ContactsBean>();
		
		// The first occurrence wins. Two entries with the same staff number keep only the earlier
		// one, and list order is preserved.
		for (ContactsBean contact : contacts) 
		{
			ContactsBean exist = dedup.get(contact.getStaff_no());
			if (exist == null)
			{
				dedup.put(contact.getStaff_no(), contact);
				newContacts.add(contact);
			}
		}
		
		
		for (ContactsBean contact : localContacts) 
		{
			ContactsBean exist = dedup.get(contact.getStaff_no());
			
			if (exist == null)
			{
				dedup.put(contact.getStaff_no(), contact);
				newContacts.add(contact);
			}
		}
		
	
		// Deleting and then inserting replaces the stored list for this staff id with newContacts.
		activity.contactsCache.deleteContacts(activity.staffId);
		
		activity.contactsCache.insertContacts(newContacts, activity.staffId);
	}
}
