/*
 * Runs submitted Runnables on one shared fixed pool of three worker threads, kept by a lazily
 * created singleton. Up to three tasks run at once and the rest wait in the pool's queue. Results
 * reach callers only through the tasks themselves.
 */
package citic.securities.net;

import android.os.Handler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 请求队列：在后台线程上依次执行网络请求等任务，结果由任务自己的监听器回报
 */
public class RequestManager {

	private static RequestManager instance;
	/**
	 * The pool is created once with the singleton and is never shut down here.
	 */
	private final ExecutorService executor = Executors.newFixedThreadPool(3);

	private RequestManager() {
	}

	public static synchronized RequestManager getInstance() {
		if (instance == null) {
			instance = new RequestManager();
		}
		return instance;
	}

	/** handler 为调用方的界面 Handler，可为 null；任务完成后经由任务自己的监听器回报 */
	public void execute(Runnable task, Handler handler) {
		executor.execute(task);
	}
}
