/*
 * Two-level in-memory bitmap cache. Lookups try a byte-bounded LruCache first, then a static
 * access-ordered map of SoftReferences, capped at 15 entries, that receives whatever the LruCache
 * drops. Because the soft map is static, all instances share it, while each instance has its own
 * LruCache. A soft-level hit is returned but not put back into the LruCache.
 */
package citic.securities.cache;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;

/**
 * describe: 图片二级缓存
 */
public class BitmapMemoryCache {
    //硬引用缓存区
    private final LruCache<String, Bitmap> lruCache;
    //软引用缓存区，缓存页键的集合
    static final LinkedHashMap<String, SoftReference<Bitmap>> softCache
            = new SoftLinkedHashMap(15, 0.75f, true);
    //硬引用缓存容量
    private final int cacheSize;

    public BitmapMemoryCache(Context context) {
        //获取系统所分配的内存
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getMemoryClass() is in megabytes; with 64 the budget is 1024 × 1024 × 64 / 8 = 8388608
        // bytes, matching BitmapLruCache's byte-based sizeOf.
        int memClass = am.getMemoryClass();
        //硬引用缓存占最大内存的8分之一
        cacheSize = 1024 * 1024 * memClass / 8;
        lruCache = new BitmapLruCache(this, cacheSize);
    }
    /**
     * 获取缓存键所对应的图片
     * @param key 缓存键
     * @return {@link #lruCache}或者{@link #softCache}存储的图片或者null（无对应图片）
     */
    public Bitmap getBitmap(String key) {
        if (key == null) {
            return null;
        }
        //从硬引用缓存器中查找，若找到则返回对应图片和键
        synchronized (lruCache) {
            final Bitmap bitmap = lruCache.get(key);
            if (bitmap != null) {
                return bitmap;
            }
        }
        //硬引用缓存器中未找到，再到软引用缓存器中查找，找到则返回对应图片和键
        synchronized (softCache) {
            SoftReference<Bitmap> bitmapReference = softCache.get(key);
            if (bitmapReference != null) {
                final Bitmap bitmap = bitmapReference.get();
                if (bitmap != null) {
                    return bitmap;
                } else {
                    // The GC has cleared this reference, so the stale key is dropped and the
                    // lookup falls through to null.
                    softCache.remove(key);
                }
            }
        }
        return null;
    }

    /**
     * 将图片、键存储到{@link #lruCache}中
     * @param key 缓存键
     * @param bitmap 缓存图片
     * @return true为存储成功（存储图片不为null），false为存储失败
     */
    public boolean putBitmap(String key, Bitmap bitmap) {
        if (bitmap != null ) {
            synchronized (lruCache) {
                // LruCache rejects a null key with NullPointerException. Eviction callbacks run
                // while lruCache is held and then lock softCache, so keep that lock order anywhere
                // both are taken.
                lruCache.put(key, bitmap);
            }
            return true;
        }
        return false;
    }

}
