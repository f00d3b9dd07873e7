/*
 * Gets a bitmap for a file path from the shared ImageCache storage, or else by decoding the file,
 * and passes it to the caller's BitmapCallback. doInBackground runs loadBitmap, which keeps the
 * path and callback in fields for showBitmap, reached through onPostExecute, to reuse.
 */
package citic.securities.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

class BitmapLoadTask extends ImageLoaderAsyncTask {
	final ImageCache cache;
	private  String imagePath;
	private BitmapCallback callback;
	
	BitmapLoadTask(ImageCache c) {
		cache = c;
	}
	
	protected Bitmap loadBitmap(Object... params) {
		// params must be the path String and then the BitmapCallback, as ImageCache.loadBitmap
		// passes them.
		imagePath = (String) params[0];
		callback = (BitmapCallback) params[1];
		Bitmap bm = cache.storage.getBitmap(imagePath);
		if (null == bm) {
			bm = BitmapFactory.decodeFile(imagePath);
		}
		return bm;
	}
	
	protected void showBitmap(Bitmap bitmap) {
		if (bitmap != null && cache.storage.getBitmap(imagePath) == null) {
			cache.storage.putBitmap(imagePath, bitmap);
		}
		callback.onBitmapLoaded(bitmap);
	}

	@Override
	protected void onPostExecute(Object result) {
		showBitmap((Bitmap)result);
	}

	@Override
	protected Object doInBackground(Object... params) {
		return loadBitmap(params);
	}
}
