/*
 * Byte-sized LRU of bitmaps whose displaced entries are handed to the shared soft-reference map,
 * so the strong cache and the soft cache form two tiers.
 */
package citic.securities.asyncloader;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import java.lang.ref.SoftReference;

class BitmapLru extends LruCache {

	final MemoryCache memoryCache;

	BitmapLru(MemoryCache cache, int capacity) {
		super(capacity);
		this.memoryCache = cache;
	}

	@Override
	public int sizeOf(Object key, Object value) {
		return sizeOfBitmap((String) key, (Bitmap) value);
	}

	/**
	 * Counts pixel bytes. For example, a 100x100 ARGB_8888 bitmap has 400 row bytes, giving
	 * 40,000, which matches the byte capacity the memory cache passes in.
	 */
	public int sizeOfBitmap(String key, Bitmap value) {
		return value.getRowBytes() * value.getHeight();
	}

	@Override
	protected void entryRemoved(boolean evicted, Object key, Object oldValue,
			Object newValue) {
		moveToSoftCache(evicted, (String) key, (Bitmap) oldValue,
				(Bitmap) newValue);
	}

	/**
	 * Runs for every removal, not just evictions, so replaced values also go to the soft map; the
	 * evicted flag and newElement are not consulted.
	 */
	protected void moveToSoftCache(boolean evicted, String key,
			Bitmap oldElement, Bitmap newElement) {
		MemoryCache.softCache.put(key, new SoftReference<Bitmap>(oldElement));
	}
}
