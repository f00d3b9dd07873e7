/*
 * Applies contact search responses to ContactsSearchActivity on the handler's thread. Codes 258 to
 * 260 report errors through a dialog or a toast. Code 308 replaces the results, 265 empties them,
 * and 335 opens a call dialog built from a string in msg.obj. Every message finishes by removing
 * dialog 262.
 */
package citic.securities.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import citic.securities.bean.ContactsBean;

import java.util.ArrayList;

class ContactsSearchHandler extends Handler
{
	final ContactsSearchActivity activity;
	
	ContactsSearchHandler(ContactsSearchActivity activity)
	{
		this.activity = activity;
	}
	
	@SuppressLint("HandlerLeak")
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case 258:
			//显示网络不给力的Dialog
			activity.showDialog(268);
			
			break;
		case 259:
			//显示超时的提示信息
		    Toast.makeText(activity, 
		    		activity.getResources().getString(R.string.toast_netconnect_timeout), 
		    		Toast.LENGTH_SHORT).show();
			break;
		case 260:
			//显示请求错误的提示信息
		    Toast.makeText(activity, 
		    		activity.getResources().getString(R.string.toast_netconnect_failed), Toast.LENGTH_SHORT).show();
			break;
		
		case 335:
			String url = (String)msg.obj;
			Dialog callDialog = activity.buildCallAlert(url);
			callDialog.show();
			break;
		case 308:
			// msg.obj must be the search result list. The common contacts are read from the cache
			// again for each response.
			ArrayList<ContactsBean> contactsBeans = (ArrayList<ContactsBean>)msg.obj;
			ArrayList<ContactsBean> localContacts = activity.contactsCache.getOftenContacts(activity.staffId);
			
			// Results whose staff number is a cached common contact are flagged "1". The check compares
			// every result with every cached entry.
			for(int i=0;i<contactsBeans.size();i++){
				for(int j=0;j<localContacts.size();j++){
					if(contactsBeans.get(i).getStaff_no().equals(localContacts.get(j).getStaff_no())){
						contactsBeans.get(i).setIsLocalContact("1");
					}
				}
			}
			
			// The results are cleared and refilled in place, so resultAdapter keeps its backing
			// list and only needs a change notice.
			activity.results.clear();
			activity.results.addAll(contactsBeans);
			activity.resultAdapter.notifyDataSetChanged();
			break;
		case 265:
			activity.emptyView.setText(activity.emptyText);  //重置emptyview的显示
			// Clearing the results makes the list show the empty view with its text restored.
			activity.results.clear();
			activity.resultAdapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
		
		activity.removeDialog(262);
	}
}
