/*
 * Hard-reference LRU layer of BitmapMemoryCache. It measures each entry in bytes, so its capacity
 * is a byte budget. It hands every bitmap it drops to the shared static softCache as a
 * SoftReference under the same key.
 */
package citic.securities.cache;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import java.lang.ref.SoftReference;

/**
 *
 * 移除图片时将其放入{@link BitmapMemoryCache#softCache}进行管理
 */
class BitmapLruCache extends LruCache<String, Bitmap> {
    final BitmapMemoryCache owner;

    BitmapLruCache(BitmapMemoryCache owner, int cacheSize) {
        super(cacheSize);
        this.owner = owner;
    }

    @Override
    public int sizeOf(String key, Bitmap bitmap) {
        return bitmapSize(key, bitmap);
    }

    public int bitmapSize(String key, Bitmap bitmap) {    //按图片所占字节数计算大小
        // A 100×100 ARGB_8888 bitmap has 400 row bytes, so it counts 400 × 100 = 40000 toward the
        // budget.
        return bitmap.getRowBytes() * bitmap.getHeight();
    }

    protected void cacheEvicted(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
        synchronized (BitmapMemoryCache.softCache) {
            BitmapMemoryCache.softCache.put(key, new SoftReference<Bitmap>(oldValue));
        }
    }

    /**
     * LruCache calls this for evictions, explicit removals and same-key replacements alike, so a
     * replaced bitmap also lands in softCache.
     */
    @Override
    protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
        cacheEvicted(evicted, key, oldValue, newValue);
    }

}
