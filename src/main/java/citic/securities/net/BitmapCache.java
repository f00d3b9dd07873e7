package citic.securities.net;

import android.graphics.Bitmap;

import java.util.HashMap;

public class BitmapCache {
	private static HashMap<String, Bitmap> memoryCache = null;
	private static HashMap<String, Bitmap> tempCache = null;

	static {
		memoryCache = new HashMap<String, Bitmap>();
		tempCache = new HashMap<String, Bitmap>();
	}
	
	/**
	 * 缓存图片
	 * @param key
	 * @param bm
	 */
	public static void putTempBitmap(String key, Bitmap bm) {
		tempCache.put(key, bm);
	}
	
	/**
	 * 是否缓存了图片.
	 * @param key
	 * @return
	 */
	public static boolean hasBitmap(String key) {
		return memoryCache.containsKey(key);
	}
	
	/**
	 * 是否含有临时缓存的图片.
	 * @param key
	 * @return
	 */
	public static boolean hasTempBitmap(String key) {
		return tempCache.containsKey(key);
	}
	
	/**
	 * 获取缓存图片.
	 * @param key
	 * @return
	 */
	public static Bitmap getBitmap(String key) {
		return memoryCache.get(key);
	}
	
	/**
	 * 获取临时缓存.
	 * @param key
	 * @return
	 */
	public static Bitmap getTempBitmap(String key) {
		return tempCache.get(key);
	}
	
	/**
	 * Remove temp image cache.
	 */
	public static void removeTempBitmap(String key) {
		tempCache.remove(key);
	}
}
