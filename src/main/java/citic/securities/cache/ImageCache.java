/*
 * Singleton front for bitmap caching. The first getInstance creates the static in-memory storage,
 * which getBitmap reads directly and BitmapLoadTask fills. Each loadBitmap call starts a new task
 * that reports back through the callback.
 */
package citic.securities.cache;

import android.content.Context;
import android.graphics.Bitmap;

public class ImageCache implements CacheMarker {
	private static ImageCache instance = null;
	
	static BitmapMemoryCache storage;
	
	private ImageCache(Context context) {
		storage = new BitmapMemoryCache(context);
	}
	
	/**
	 * getInstance must have run once before this is called, since storage is set only by the
	 * constructor.
	 */
	public static Bitmap getBitmap(String name) {
		return storage.getBitmap(name);
	}
	
	/**
	 * 单例
	 */
	public static ImageCache getInstance(Context context) {
		if (instance == null) {
			instance = new ImageCache(context);
		}
		return instance;
	}
	
	/**
	 * 异步加载图片，结果通过回调返回
	 */
	public void loadBitmap(String imagePath, final BitmapCallback callback) {
		new BitmapLoadTask(this).execute(imagePath, callback);
	}
}
