/*
 * Wraps the background callable and, when it finishes, reports back through
 * ImageLoaderAsyncTask.internalHandler: code 1 with the result, code 3 on cancellation. The result
 * travels in a one-element TaskMessage data array that LoaderHandler unwraps as data[0].
 */
package citic.securities.cache;

import android.os.Message;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;


class LoaderFutureTask extends FutureTask {
	final ImageLoaderAsyncTask task;

	LoaderFutureTask(ImageLoaderAsyncTask task, Callable callable) {
		super(callable);
		this.task = task;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void done() {
		Message msg;
		Object result = null;
		try {
			result = get();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			// A failure inside the callable resurfaces here as a RuntimeException carrying the
			// original cause; an interruption is only printed, and a null result is then posted.
			throw new RuntimeException("An error occured while executing doInBackground()", e.getCause());
		} catch (CancellationException e) {
			// 3: 任务已取消
			msg = ImageLoaderAsyncTask.internalHandler.obtainMessage(3, new TaskMessage(task,null));
			msg.sendToTarget();
			return;
		} catch (Throwable t) {
			throw new RuntimeException("An error occured while executing doInBackground()", t);
		}
		// 1: 投递结果
		msg = ImageLoaderAsyncTask.internalHandler.obtainMessage(1, new TaskMessage(task, result));
		msg.sendToTarget();
	}
}
