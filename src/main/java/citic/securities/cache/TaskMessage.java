/*
 * Pairs a task with varargs data; travels as a Handler Message's obj.
 */
package citic.securities.cache;

class TaskMessage<Data> {
	final ImageLoaderAsyncTask task;
	final Data[] data;
	
	TaskMessage(ImageLoaderAsyncTask task,Data... data) {
		super();
		this.task = task;
		this.data = data;
	}
}
