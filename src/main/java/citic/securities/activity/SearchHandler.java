/*
 * Handler for the search screen that hands every message straight to the base Handler and acts on
 * no code itself.
 */
package citic.securities.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 搜索框处理消息
 */
class SearchHandler extends Handler {

	final YuangongketangSearchActivity activity;

	SearchHandler(YuangongketangSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
	}
}
