/*
 * Names each pool thread PreReadTask with a counter starting at 3, so threads become #3, #4 and so
 * on, and logs each index.
 */
package citic.securities.asyncloader;

import android.util.Log;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

class PreReadThreadFactory implements ThreadFactory {
	private final AtomicInteger threadCounter = new AtomicInteger(3);

	public Thread newThread(Runnable r) { 
		int index = threadCounter.getAndIncrement();
		Log.d("MyAsyncTask", "MyAsyncTask-->"+index);
		return new Thread(r, "PreReadTask #" + index);

	}
}
