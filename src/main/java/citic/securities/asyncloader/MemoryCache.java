/*
 * Two-tier bitmap cache: a strong LRU sized from the app's memory class, backed by a static
 * soft-reference map shared by every instance.
 */
package citic.securities.asyncloader;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;

// 图片内存缓存
public class MemoryCache {
	private final LruCache<String, Bitmap> lruCache;
	static final LinkedHashMap<String, SoftReference<Bitmap>> softCache;
	private final int cacheSize;
	private static final int SOFT_CACHE_CAPACITY = 15;
	static {
		softCache = new SoftRefLinkedMap(SOFT_CACHE_CAPACITY, 0.75f, true);
	}

	public MemoryCache(Context context) {
		ActivityManager actManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// An eighth of the memory class in bytes; for example, a class of 64 gives 8 MiB, which is
		// 8,388,608 bytes.
		cacheSize = 1024 * 1024 * actManager.getMemoryClass() / 8;
		lruCache = new BitmapLru(this, cacheSize);
	}

	/**
	 * Null keys return null. A soft hit is returned without being moved back into the LRU, and a
	 * cleared reference is removed so it is not checked again.
	 */
	public Bitmap get(String key) {
		Bitmap originValue = null;
		if (key == null)
			return originValue;

		synchronized (lruCache) {
			originValue = lruCache.get(key);
			if (originValue != null)
				return originValue;
		}

		synchronized (softCache) {
			SoftReference<Bitmap> bitmapReference = softCache.get(key);
			if (bitmapReference != null) {
				originValue = bitmapReference.get();
				if (originValue != null)
					return originValue;
				else
					softCache.remove(key);

			}
		}
		return originValue;

	}

	/**
	 * Null values return false without touching the LRU, since LruCache does not accept null
	 * values.
	 */
	public boolean put(String key, Bitmap value) {
		if (null != value) {
			synchronized (lruCache) {
				lruCache.put(key, value);
			}
			return true;
		} else
			return false;
	}

}
