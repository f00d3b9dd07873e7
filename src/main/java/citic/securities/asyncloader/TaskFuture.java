/*
 * Runs an AsyncCallable as a FutureTask and, when it finishes, posts the outcome to
 * ImageLoaderAsyncTask's static messageHandler as a TaskMessage tied to the owning task: message 1
 * carries the result, message 3 a cancellation with a null result.
 */
package citic.securities.asyncloader;

import android.os.Message;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

class TaskFuture<Params, Result> extends FutureTask<Result> {
	final ImageLoaderAsyncTask task;

	TaskFuture(ImageLoaderAsyncTask task, AsyncCallable<Params, Result> callable) {
		super(callable);
		this.task = task;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void done() {
		Message msg;
		Result result = null;
		try {
			// get() returns at once here, because done() runs only after the task has completed.
			// An interrupt leaves result null, and message 1 is still posted.
			result = get();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			// A failure inside the callable is rethrown on the thread that completed the future
			// and is never posted to the handler.
			throw new RuntimeException("An error occured while executing doInBackground()", e.getCause());
		} catch (CancellationException e) {
			// 3: 任务已取消
			msg = ImageLoaderAsyncTask.messageHandler.obtainMessage(3, new TaskMessage<Result>(task, (Result) null));
			msg.sendToTarget();
			return;
		} catch (Throwable t) {
			throw new RuntimeException("An error occured while executing doInBackground()", t);
		}
		// 1: 投递结果
		msg = ImageLoaderAsyncTask.messageHandler.obtainMessage(1, new TaskMessage<Result>(task, result));
		msg.sendToTarget();
	}
}
