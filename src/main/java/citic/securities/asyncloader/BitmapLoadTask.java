/*
 * Loads one URL's bitmap on a worker thread through ImageLoader.loadBitmap, stores a non-null
 * result in the loader's memory cache, and then updates the view. It changes the view only if the
 * view's tag still names this task.
 */
package citic.securities.asyncloader;

import android.graphics.Bitmap;
import android.widget.ImageView;

import citic.securities.activity.R;

import java.lang.ref.WeakReference;

class BitmapLoadTask extends ImageLoaderAsyncTask<String, Void, Bitmap> {
	
	final ImageLoader loader;
	private WeakReference<ImageView> viewRef;
	String url;
	private int sizeType;
	
	public BitmapLoadTask(ImageLoader loader, ImageView view, int sizeType){
		super();
		this.loader = loader;
		this.sizeType = sizeType;
		viewRef = new WeakReference<ImageView>(view);
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		url = params[0]; 
		return loader.loadBitmap(url, sizeType);
	}
	
	@Override
	protected void onPostExecute(Bitmap bitmap) {
		if(isCancelled()){
			bitmap = null;
		}
		if(bitmap != null){
			// Size type 2 is cached under the URL with "2" appended, the key display looks up for
			// the detail size.
			if(sizeType == 2) {
				loader.cache.put(url + 2, bitmap);
			} else {
				loader.cache.put(url, bitmap);
			}
		}
		if(viewRef != null){
			ImageView view = viewRef.get();
			BitmapLoadTask task = ImageLoader.findTask(view);
			// A view reused for another URL carries a newer task in its tag, and this check keeps
			// a stale result from replacing it.
			if(this == task){
				if(bitmap != null){
					view.setImageBitmap(bitmap);
				} else {
					view.setImageResource(R.drawable.icon_product_default);
				}
			}
		}
	}
}
