/*
 * Loads older chat history as the user scrolls to the top. Whenever the first visible row is 0,
 * the next pageSize messages after those already loaded are read from the message cache and put in
 * front of the list.
 */
package citic.securities.activity;

import android.widget.AbsListView;

import citic.securities.adapter.ChatListAdapter;
import citic.securities.bean.ChatMsgInfo;

import java.util.ArrayList;

class LiaotianScrollListener implements AbsListView.OnScrollListener {
	final LiaotianActivity activity;
	
	LiaotianScrollListener(LiaotianActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (firstVisibleItem == 0) {
			// The offset is the number of messages already loaded. For example, with 20 loaded and
			// a pageSize of 10, the query asks for 10 messages starting at offset 20.
			int offset = activity.getMessageCount();
			ArrayList<ChatMsgInfo> messages = activity.messageCache.queryMessages("f" + activity.consumer.getFundid(), offset, activity.pageSize);
			
			// An empty page changes nothing. While the list stays at the top, each further scroll
			// callback queries the cache again.
			if (messages.size() != 0) {
				activity.chatMessages.addAll(0, messages);
				if (activity.chatAdapter == null) {
				    activity.chatAdapter = new ChatListAdapter(activity, activity.chatMessages, activity.consumer.getFundid());
				    activity.chatList.setAdapter(activity.chatAdapter);
				    
				    // When the adapter is first created, the selection jumps to the last, newest
				    // message.
				    activity.chatList.setSelection(activity.chatAdapter.getCount() - 1);
				} else {
					int currentCount = messages.size();
				    activity.chatAdapter.notifyDataSetChanged();
				    // After n messages are put in front, the row that was on top sits at index n.
				    // Selecting it keeps the reading position steady.
				    activity.chatList.setSelection(currentCount);
				}
			}
		}
	}
}
