/*
 * Starts and owns the system-message polling loop. poll runs SysMsgPollTask at once, the task
 * fires the request channel and SysMsgPollHandler reposts it every fifteen minutes, and
 * SysMsgObserver forwards each successful result to MsgHub.
 */
package citic.securities.msg;

import android.content.Context;
import android.os.Handler;

import citic.securities.request.Request;
import citic.securities.request.RequestFactory;
import citic.securities.activity.CiticApplication;

import java.util.Observer;

public class SysMsgPoller implements Pollable {

    /**
     * Fifteen minutes in ms; poll runs the first task with no delay, and only SysMsgPollHandler's
     * matching 900000 ms spaces later runs.
     */
    private final long pollInterval = 1000 * 60 * 15;
    private final String simpleName = SysMsgPoller.class.getSimpleName();

    final Handler pollHandler;
    SysMsgPollTask pollTask;
    Request channel;

    private Observer observer;
    private Context context;

    public SysMsgPoller(Context context) {
        observer = new SysMsgObserver(this);
        pollHandler = new SysMsgPollHandler(this);

        this.context = context;

        pollTask = new SysMsgPollTask(this);

        subscribe();
    }

    @Override
    public void poll() {
        if (CiticApplication.hasCachedLogin()) {
            pollHandler.postDelayed(pollTask, 0);
        }
    }

    /**
     * Calling this again replaces the channel; the task reads channel on each run, so later polls
     * use the newest one.
     */
    public void subscribe() {
        channel = RequestFactory.create(5);
        channel.registerObserver(observer);
    }
}
