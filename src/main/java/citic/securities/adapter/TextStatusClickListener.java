package citic.securities.adapter;

import android.view.View;

import citic.securities.activity.LiaotianActivity;
import citic.securities.bean.ChatMsgInfo;

/**
 * Resends a failed text message. The adapter's context must be a LiaotianActivity, or the cast
 * throws.
 */
class TextStatusClickListener implements View.OnClickListener{
    final ChatListAdapter adapter;
    private final ChatMsgInfo msgInfo;

    TextStatusClickListener(ChatListAdapter adapter, ChatMsgInfo msgInfo) {
        this.adapter = adapter;
        this.msgInfo = msgInfo;
    }

    @Override
    public void onClick(View arg0) {
        ((LiaotianActivity)adapter.context).sendTextMessage(msgInfo);
    }
}
