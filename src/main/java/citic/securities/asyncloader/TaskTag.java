/*
 * Held as an ImageView's tag; ImageLoader.findTask reads it to find the view's current
 * BitmapLoadTask.
 */
package citic.securities.asyncloader;

import java.lang.ref.WeakReference;

/**
 * ImageView的标签类，持有该ImageView当前加载任务的引用
 */
class TaskTag {

	/**
	 * 弱引用，不阻止回收
	 */
	private final WeakReference<BitmapLoadTask> taskRef;
	
	public TaskTag(BitmapLoadTask task){
		taskRef = new WeakReference<BitmapLoadTask>(task);
	}
	
	public BitmapLoadTask getTask(){
		return taskRef.get();
	}
}
