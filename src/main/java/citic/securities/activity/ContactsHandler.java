/*
 * Applies the results of contact requests to ContactsActivity on the handler's thread. Error codes
 * show a dialog or a toast. Code 308 builds the department list and starts a background cache
 * merge. Codes 336 and 0x151 remove a row from the common-contacts view, and 0x14f opens a call
 * dialog. Every message first marks contactList loading as complete and ends by removing dialog
 * 262.
 */
package citic.securities.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import citic.securities.bean.ContactsBean;

import java.util.ArrayList;

class ContactsHandler extends Handler
{
	final ContactsActivity activity;
	
	ContactsHandler(ContactsActivity activity)
	{
		this.activity = activity;
	}
	
	@SuppressLint("HandlerLeak")
	public void handleMessage(Message msg)
	{
		activity.contactList.onLoadComplete(true);
		switch(msg.what)
		{
		case 258:
			//显示网络不给力的Dialog
			activity.showDialog(268);
			break;
		case 259:
			//显示超时的提示信息
		    Toast.makeText(activity, 
		    		activity.getResources().getString(R.string.toast_netconnect_timeout), Toast.LENGTH_SHORT).show();
			break;
		case 260:
		    Toast.makeText(activity, 
		    		activity.getResources().getString(R.string.toast_netconnect_failed), Toast.LENGTH_SHORT).show();
			break;
		case 265:
			Toast.makeText(activity, msg.obj.toString(), Toast.LENGTH_SHORT).show();
			break;
		case 308:
			// For 308, msg.obj holds the department contacts. The cached common contacts are
			// reloaded for staffId on every such message.
			ArrayList<ContactsBean> deptConstact = (ArrayList<ContactsBean>) msg.obj;
			ArrayList<ContactsBean> localConstacts = new ArrayList<ContactsBean>();
			
			activity.commonContacts = activity.contactsCache.getOftenContacts(activity.staffId);
			// This fallback name is used unless the first entry has a non-empty department name.
			// groupName on the activity changes only when that first name is taken.
			String nameGroup = "所在部门联系人";
			//提取部门名称
			if ((deptConstact != null) && !deptConstact.isEmpty() && (deptConstact.get(0) != null )&& (!deptConstact.get(0).getDepartment_name().equals("")))
			{
				nameGroup = deptConstact.get(0).getDepartment_name();
				activity.groupName = nameGroup;
			}
		
			ArrayList<ContactsBean> contacts = new ArrayList<ContactsBean>();
			
			// Keeps only entries from the chosen department. For example, if the first entry is in
			// department A, entries from department B are dropped.
			for (ContactsBean contactsBean : deptConstact) {
				if(contactsBean.getDepartment_name().equals(nameGroup)){
					contacts.add(contactsBean);
				}
			}
			// The list is filtered in place, so the same object goes both to the merge task and to
			// deptContacts.
			deptConstact.clear();
			deptConstact.addAll(contacts);

			// Local contacts are the cached common contacts outside this department. Common
			// contacts inside it already appear in the department list.
			for (int i=0;i<activity.commonContacts.size();i++){
				if(!activity.commonContacts.get(i).getDepartment_name().equals(nameGroup)){
					localConstacts.add(activity.commonContacts.get(i));
				}
			}

			// Department contacts that are cached common contacts are flagged "1", matched by
			// staff number.
			for (int i=0;i<deptConstact.size();i++){
					for (int j=0;j<activity.commonContacts.size();j++){
						if(deptConstact.get(i).getStaff_no().equals(activity.commonContacts.get(j).getStaff_no())){
							deptConstact.get(i).setIsLocalContact("1");
						}
					}
				}

			
			// The merge runs only while requesting is set. Clearing the flag means later 308
			// messages do not start another cache rewrite.
			if (activity.requesting)
			{
				new Thread(new ContactsMergeTask(
						activity,
						deptConstact,
						localConstacts)).start();
				activity.requesting = false;
			}
		
			activity.deptContacts = deptConstact;
		
			activity.contacts.clear();
			activity.contacts.addAll(activity.deptContacts);
			activity.updateGroupLabel(activity.groupName);
			activity.contactsAdapter.notifyDataSetChanged();
			break;
		// There is no break after this case, so 336 refreshes the adapter and then goes through
		// the 0x151 steps. It therefore also needs a position string in msg.obj.
		case 336:
			activity.contactsAdapter.notifyDataSetChanged();
		case 0x151:
			String pos = msg.obj.toString();
			// msg.obj is a decimal index into activity.contacts: "2" removes the third row. The
			// row is removed when the common list is flagged as showing, or when the group label
			// starts with that name.
			if ((pos != null) && (!pos.equals("")) && (activity.showingCommon))
			{
				int position = Integer.parseInt(pos);
				activity.contacts.remove(position);
				activity.updateGroupLabel("常用联系人");
				activity.contactsAdapter.notifyDataSetChanged();
			}
			else if(activity.groupLabel.getText().toString().startsWith("常用联系人")){
				int position = Integer.parseInt(pos);
				activity.contacts.remove(position);
				activity.updateGroupLabel("常用联系人");
				activity.contactsAdapter.notifyDataSetChanged();
			}
			break;
		case 0x14f:
			String url = (String)msg.obj;
			Dialog callDialog = activity.createCallDialog(url);
			callDialog.show();
			break;
		default:
			break;
		}
		
		// Runs for every code, including the default case.
		activity.removeDialog(262);
	}
}
