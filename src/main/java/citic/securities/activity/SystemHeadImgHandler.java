/*
 * Hands every message to the base Handler, whose handleMessage does nothing, so messages have no
 * effect here.
 */
package citic.securities.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 默认头像选择界面Handler
 *
 */
class SystemHeadImgHandler  extends Handler {
	final SystemHeadImgActivity activity;
	SystemHeadImgHandler(SystemHeadImgActivity activity){
		this.activity = activity;
	}
	@Override
	public void handleMessage(final Message msg) {
		super.handleMessage(msg);
	}
}
