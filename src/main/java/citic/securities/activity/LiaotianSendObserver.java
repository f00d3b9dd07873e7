package citic.securities.activity;

import android.widget.Toast;

import citic.securities.bean.ChatMsgInfo;
import citic.securities.request.RequestResult;
import citic.securities.utils.HttpLog;

import java.util.Observable;
import java.util.Observer;

/**
 * Records the outcome of sending one chat message. Success marks it sent; failure marks it failed
 * and toasts the server's message. In both cases the status is saved to the message cache and the
 * list redraws.
 */
class LiaotianSendObserver implements Observer {
	final LiaotianActivity activity;
	private final ChatMsgInfo msg;
	
	LiaotianSendObserver(LiaotianActivity activity, ChatMsgInfo msg) {
		this.activity = activity;
		this.msg = msg;
	}
	
	@Override
	public void update(Observable observable, Object data) {
		// The observable must deliver a RequestResult, or this cast throws.
		RequestResult requestResult = (RequestResult) data;
		
        // Logs the message body with the success flag.
        HttpLog.logInfo("tester", msg.getBody() + ":" + requestResult.isSuccess());
		
		if (requestResult.isSuccess()) {
			msg.setChat_msg_status(ChatMsgInfo.SENDING_SUCCESS);
		} else {
			msg.setChat_msg_status(ChatMsgInfo.SENDING_FAIL);
			Toast.makeText(activity, requestResult.getMessage(), Toast.LENGTH_SHORT).show();
		}
		
		activity.messageCache.updateMessage(msg);
		activity.chatAdapter.notifyDataSetChanged();
	}
}
