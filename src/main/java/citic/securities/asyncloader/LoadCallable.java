/*
 * Runs the task's doInBackground at background priority with the params set on it before call.
 */
package citic.securities.asyncloader;

class LoadCallable extends AsyncCallable {

	final ImageLoaderAsyncTask task;

	LoadCallable(ImageLoaderAsyncTask task) {
		this.task = task;
	}

	public Object call() {
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

		return task.doInBackground(params);
	}

}
