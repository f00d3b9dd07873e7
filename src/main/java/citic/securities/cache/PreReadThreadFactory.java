/*
 * Creates plain threads named "PreReadTask #n", with n counting up from 3 across calls via an
 * AtomicInteger, and logs each number.
 */
package citic.securities.cache;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import citic.securities.utils.HttpLog;

/**
 * describe: 异步线程池工厂
 */

class PreReadThreadFactory implements ThreadFactory {
    private final AtomicInteger counter = new AtomicInteger(3);

    @Override
    public Thread newThread(Runnable r) {
        int num = counter.getAndIncrement();
        HttpLog.logDebug("MyAsyncTask","MyAsyncTask-->"+num);
        return new Thread(r, "PreReadTask #" + num);
    }
}
