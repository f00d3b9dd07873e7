/*
 * Confirms clearing a chat history. It deletes the stored messages for fromId, empties the
 * in-memory list and redraws, and marks the result changed. It then hides the delete button when
 * the adapter is empty, resets the page text to zero of zero, and closes the dialog.
 */
package citic.securities.activity;

import android.content.DialogInterface;
import android.view.View;

class LiaotianInfoClearListener implements android.content.DialogInterface.OnClickListener {
	final LiaotianInfoActivity activity;
	
	LiaotianInfoClearListener(LiaotianInfoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.messageCache.deleteMessages(activity.fromId);
		activity.messages.clear();
		activity.chatAdapter.notifyDataSetChanged();
		activity.resultChanged = true;
		if (activity.chatAdapter.getCount() == 0) {
			activity.deleteButton.setVisibility(View.GONE);
		}
		activity.pageProgressText.setText(activity.formatPage(0, 0));
		dialog.dismiss();
	}
}
