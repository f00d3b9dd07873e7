/*
 * Each batch of chat messages triggers a redraw of CustomerListActivity's stock-customer adapter.
 */
package citic.securities.activity;

import citic.securities.bean.ChatMsgInfo;
import citic.securities.msg.ChatMsgListener;

import java.util.ArrayList;

class CustomerListMessageListener implements ChatMsgListener
{
	final CustomerListActivity activity;
	
	CustomerListMessageListener(CustomerListActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onChatMessages(ArrayList<ChatMsgInfo> items)
	{
		// Only the stock adapter is refreshed. The intention adapter and the list contents are
		// left alone.
		activity.mCustomerLvAdpExistStock.notifyDataSetChanged();
	}
}
