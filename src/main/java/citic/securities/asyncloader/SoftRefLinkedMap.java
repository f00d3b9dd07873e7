/*
 * Access-ordered map of soft bitmap references, capped at 15 entries by dropping the least
 * recently accessed entry after a put.
 */
package citic.securities.asyncloader;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.Map;

class SoftRefLinkedMap extends LinkedHashMap {

	public SoftReference<Bitmap> putSoft(String key,
			SoftReference<Bitmap> value) {
		return (SoftReference<Bitmap>) super.put(key, value);
	}

	SoftRefLinkedMap(int capacity, float loadFactor, boolean accessOrder) {
		super(capacity, loadFactor, accessOrder);
	}

	@Override
	public Object put(Object key, Object value) {
		return putSoft((String) key, (SoftReference<Bitmap>) value);
	}

	@Override
	protected boolean removeEldestEntry(Map.Entry eldest) {
		return size() > 15;
	}
}
