/*
 * Runs an ImageLoaderAsyncTask's doInBackground on a worker thread at background priority, passing
 * the params array inherited from TaskCallable, which must be set before call().
 */
package citic.securities.cache;

class ImageLoaderCallable extends TaskCallable {
	final ImageLoaderAsyncTask task;

	ImageLoaderCallable(ImageLoaderAsyncTask task) {
		this.task = task;
	}

	@Override
	public Object call() {
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_DEFAULT + android.os.Process.THREAD_PRIORITY_BACKGROUND);
		return task.doInBackground(params);
	}
}
