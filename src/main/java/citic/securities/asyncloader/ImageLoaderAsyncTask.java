/*
 * Minimal background-task base class. execute runs onPreExecute on the calling thread, stores the
 * params in the worker, and submits the FutureTask to a shared pool. finish hands the result to
 * onPostExecute and marks the task FINISHED. Cancellation and the cancelled state both go through
 * the FutureTask.
 */
package citic.securities.asyncloader;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadFactory;

public abstract class ImageLoaderAsyncTask<Params, Progress, Result> {

	public enum Status { //任务当前的状态
		PENDING,  //任务等待执行
	    RUNNING,  //任务正在执行
	    FINISHED,  //任务执行完了
	}

	private static final ThreadFactory threadFactory = new PreReadThreadFactory();
    /**
     * The two-thread pool is shared by every task, so at most two loads run at once and the rest
     * wait in its queue.
     */
    private static final ExecutorService executor = Executors
			.newFixedThreadPool(2, threadFactory);

    static final MessageHandler messageHandler = new MessageHandler();
    
    /**
     * volatile so that a status written on one thread is seen by execute on another.
     */
    private volatile Status status = Status.PENDING;
    
    private final AsyncCallable<Params, Result> worker = new LoadCallable(this);
    
    private final FutureTask<Result> future = new TaskFuture(this, worker);
    
    void finish(Result result){
    	// A cancelled task gets null here even if doInBackground produced a result.
    	onPostExecute(isCancelled() ? null : result);
    	status = Status.FINISHED;
    }
    
    protected abstract Result doInBackground(Params... params);
    
    protected void onPreExecute(){}
    
    protected void onPostExecute(Result result){}
    
    public final boolean cancel(boolean mayInterruptIfRunning) {
        return future.cancel(mayInterruptIfRunning);
    }
    
    protected void onCancelled(){}
    
    protected void onProgressUpdate(Progress... values){}
    
    public final ImageLoaderAsyncTask<Params, Progress, Result> execute(Params... params){
    	// A task runs once. A second call throws, whether the first is still running or has
    	// finished.
    	switch(status){
    		case RUNNING:
    			throw new IllegalStateException("Cannot execute task:"
    					+ " the task is already running.");
    		case FINISHED:
    			throw new IllegalStateException("Cannot execute task:" +
    	                " the task has already been executed " +  
    	                "(a task can be executed only once)");
    		default:
    			break;
    	}
    	status = Status.RUNNING;
    	onPreExecute();
    	// The params are set before submission so the worker sees them when the pool runs the
    	// future.
    	worker.params = params;
    	executor.execute(future);
    	return this;
    }
    
    public final boolean isCancelled() {
        return future.isCancelled();
    }
}
