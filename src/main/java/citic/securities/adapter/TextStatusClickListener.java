/*
 * When tapped, hands the bound text message to LiaotianActivity.sendTextMessage, but only if the
 * adapter's context is that activity; otherwise nothing happens.
 */
package citic.securities.adapter;

import android.view.View;

import citic.securities.activity.LiaotianActivity;
import citic.securities.bean.ChatMsgInfo;

/**
 * Resends a failed text message from the chat screen.
 */
class TextStatusClickListener implements View.OnClickListener{
    final ChatListAdapter adapter;
    /**
     * Captured at bind time; ChatListAdapter creates a new listener each time a failed sent text
     * row is bound.
     */
    private final ChatMsgInfo msgInfo;

    TextStatusClickListener(ChatListAdapter adapter, ChatMsgInfo msgInfo) {
        this.adapter = adapter;
        this.msgInfo = msgInfo;
    }

    @Override
    public void onClick(View v) {
        // 聊天记录页面 (LiaotianInfoActivity) 没有会话，不重发
        if (adapter.context instanceof LiaotianActivity)
            ((LiaotianActivity)adapter.context).sendTextMessage(msgInfo);
    }
}
