package citic.securities.cache;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadFactory;

/**
 * 在两个后台线程组成的共享线程池中执行的AsyncTask
 */
public abstract class ImageLoaderAsyncTask<Params, Progress, Result> {
	/**
	 * All instances share one static pool of two threads, so at most two tasks run at once and
	 * later ones wait in the executor's queue.
	 */
	private static final ThreadFactory threadFactory = new PreReadThreadFactory();
	private static final ExecutorService executor = Executors.newFixedThreadPool(
			2, threadFactory);
	static final LoaderHandler internalHandler = new LoaderHandler();

	/**
	 * Volatile so that a status written on one thread is seen by a later read on another.
	 */
	private volatile Status status = Status.PENDING;

	@SuppressWarnings("rawtypes")
	private final TaskCallable<Params, Result> worker = new ImageLoaderCallable(
			this);
	@SuppressWarnings("unchecked")
	private final FutureTask<Result> future = new LoaderFutureTask(this, worker);

	/**
	 * Indicates the current status of the task. Each status will be set only once
	 * during the lifetime of a task.
	 */
	public enum Status {
		/**
		 * Indicates that the task has not been executed yet.
		 */
		PENDING,
		/**
		 * Indicates that the task is running.
		 */
		RUNNING,
		/**
		 * Indicates that onPostExecute has finished.
		 */
		FINISHED,
	}

	/**
	 * A cancelled task hands null to onPostExecute instead of its result. Status becomes FINISHED
	 * only after onPostExecute returns.
	 */
	void finish(Result result) {
		if (isCancelled()) {
			result = null;
		}
		onPostExecute(result);
		status = Status.FINISHED;
	}

    /**
     * Override this method to perform a computation on a background thread. The
     * specified parameters are the parameters passed to {@link #execute}
     * by the caller of this task.
     *
     * @param params The parameters of the task.
     *
     * @return A result, defined by the subclass of this task.
     *
     * @see #onPreExecute()
     * @see #onPostExecute
     */
    protected abstract Result doInBackground(Params... params);

    /**
     * Runs before {@link #doInBackground}, on the thread that calls
     * {@link #execute}.
     *
     * @see #onPostExecute
     */
    protected void onPreExecute() {
    }

    /**
     * <p>Runs after {@link #doInBackground}.
     * The specified result is the value returned by {@link #doInBackground},
     * or null if the task was cancelled.</p>
     *
     * <p>The default implementation does nothing.</p>
     *
     * @param result The result of the operation computed by {@link #doInBackground}.
     *
     * @see #onPreExecute
     */
    protected void onPostExecute(Result result) {
    }

    /**
     * <p>Cancellation callback. The default implementation does nothing.</p>
     *
     * @see #isCancelled()
     */
    protected void onCancelled() {
    }

    /**
     * <p>The default implementation does nothing.</p>
     *  
     * @param values The values indicating progress.
     * 
     * @see #doInBackground
     */
    protected void onProgressUpdate(Progress... values) {
    }
    
	/**
	 * <p>
	 * Returns <tt>true</tt> if this task was cancelled before it completed
	 * normally.
	 * </p>
	 * 
	 * @return <tt>true</tt> if task was cancelled before it completed
	 */
	public final boolean isCancelled() {
		// Cancellation is tracked only by the future. The status field does not record it.
		return future.isCancelled();
	}

	/**
	 * <p>
	 * Executes the task with the specified parameters. The task returns itself
	 * (this) so that the caller can keep a reference to it.
	 * </p>
	 * <p>
	 * A task can be executed only once; otherwise an
	 * {@link IllegalStateException} is thrown.
	 * </p>
	 * 
	 * @param params
	 *            The parameters of the task.
	 */

	public final ImageLoaderAsyncTask<Params, Progress, Result> execute(
			Params... params) {
		// Only PENDING gets past this check. The switch needs no default because the enum has just
		// the three values.
		if (status != Status.PENDING) {
			switch (status) {
			case RUNNING:
				throw new IllegalStateException("Cannot execute task:"
						+ " the task is already running.");
			case FINISHED:
				throw new IllegalStateException("Cannot execute task:"
						+ " the task has already been executed "
						+ "(a task can be executed only once)");
			}
		}

		// Status is set before onPreExecute, so calling execute again from inside onPreExecute
		// throws "already running".
		status = Status.RUNNING;
		onPreExecute();
		@SuppressWarnings("unchecked")
		TaskCallable<Params, Result> c = worker;
		// The params must be stored on the callable before the future is handed to the executor.
		// The pool thread reads them when it starts.
		c.params = params;
		// This returns at once, and doInBackground runs later on one of the two pool threads.
		executor.execute(future);
		return this;
	}
}
