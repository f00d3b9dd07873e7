/*
 * One chat poll: for a cached login of a CRM user it requests messages newer than the saved id,
 * then signals ChatPollHandler to schedule the next run.
 */
package citic.securities.msg;

import citic.securities.activity.CiticApplication;

class ChatPollTask implements Runnable {
    final ChatPoller poller;

    ChatPollTask(ChatPoller poller) {
        this.poller = poller;
    }

    @Override
    public void run() {
        // If either check fails no follow-up is queued, so polling stops until ChatPoller.poll is
        // called again.
        if(CiticApplication.hasCachedLogin()) {
            if(CiticApplication.instance.getCurrentUser().getIscrmuser() == 1) {
                    // Asks for ids after the saved cursor; a saved id of 41 sends 42.
                    int msgId = poller.msgCache.getMsgId() + 1;
                    poller.channel.setParams(CiticApplication.getSessionId(), "5", msgId);
                    poller.channel.execute();
                    
                    poller.pollHandler.obtainMessage().sendToTarget(); 
            }
        }
    }
}
