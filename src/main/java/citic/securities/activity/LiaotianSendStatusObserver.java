package citic.securities.activity;

import citic.securities.bean.ChatMsgInfo;
import citic.securities.request.RequestResult;

import java.util.Observable;
import java.util.Observer;

/**
 * Records the outcome of sending one chat message without any toast or log. Each result sets it to
 * sent or failed, saves the status to the message cache, and redraws the chat list.
 */
class LiaotianSendStatusObserver implements Observer {
	final LiaotianActivity activity;
	private final ChatMsgInfo msg;
	
	LiaotianSendStatusObserver(LiaotianActivity activity, ChatMsgInfo msg) {
		this.activity = activity;
		this.msg = msg;
	}
	
	@Override
	public void update(Observable observable, Object data) {
		RequestResult requestResult = (RequestResult) data;
		
		if (requestResult.isSuccess()) {
			msg.setChat_msg_status(ChatMsgInfo.SENDING_SUCCESS);
		} else {
			msg.setChat_msg_status(ChatMsgInfo.SENDING_FAIL);
		}
		
		activity.messageCache.updateMessage(msg);
		activity.chatAdapter.notifyDataSetChanged();
	}
}
