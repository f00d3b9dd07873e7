package citic.securities.activity;

import android.widget.Toast;

import citic.securities.request.RequestResult;

import java.util.Observable;
import java.util.Observer;

/**
 * Handles the chat session setup result. Success toasts a confirmation and sets sessionReady.
 * Failure toasts the server's message.
 */
class LiaotianSessionObserver implements Observer {
	final LiaotianActivity activity;
	
	LiaotianSessionObserver(LiaotianActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void update(Observable observable, Object data) {
		RequestResult requestResult = (RequestResult) data;
		
		if (requestResult.isSuccess()) {
			String toast = "会话初始化成功";
			Toast.makeText(activity, toast, Toast.LENGTH_SHORT).show();
		    activity.sessionReady = true;
		} else {
			// No failure toast is shown while the activity is finishing.
			if (!activity.isFinishing()) {
			    Toast.makeText(activity, requestResult.getMessage(), Toast.LENGTH_SHORT).show();
			}
		}
	}
}
