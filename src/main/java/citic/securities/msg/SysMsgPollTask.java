/*
 * One system-message poll: for a cached login of a CRM user it fires the channel and queues the
 * next run.
 */
package citic.securities.msg;

import citic.securities.activity.CiticApplication;

class SysMsgPollTask implements Runnable {
    final SysMsgPoller poller;

    SysMsgPollTask(SysMsgPoller poller) {
        this.poller = poller;
    }

    @Override
    public void run() {
        // If either check fails no follow-up is queued, so the loop ends until poll is called
        // again.
        if(CiticApplication.hasCachedLogin()) {
            if(CiticApplication.instance.getCurrentUser().getIscrmuser() == 1) {
                poller.channel.execute();
                poller.pollHandler.obtainMessage().sendToTarget();
            }
        }
    }
}
