/*
 * Pairs a task with its varargs data so the handler can call back into it.
 */
package citic.securities.asyncloader;

// 异步线程消息
class TaskMessage<Data> {
	final ImageLoaderAsyncTask task;
	final Data[] params;

	@SuppressWarnings("unchecked")
	TaskMessage(ImageLoaderAsyncTask task, Data... params) {
		this.task = task;
		this.params = params;
	}
}
