/*
 * Access-ordered map behind BitmapMemoryCache.softCache that holds at most 15 entries. After each
 * put the least recently accessed entry is evicted, and get() refreshes an entry's position. put
 * casts keys to String and values to SoftReference, so other types throw ClassCastException.
 */
package citic.securities.cache;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.Map;

class SoftLinkedHashMap extends LinkedHashMap {
    SoftLinkedHashMap(int capacity, float loadFactor, boolean isOrder) {
        super(capacity, loadFactor, isOrder);
    }

    public SoftReference<Bitmap> putReference(String k, SoftReference<Bitmap> v) {
        return (SoftReference<Bitmap>) super.put(k, v);
    }

    @Override
    public Object put(Object key, Object value) {
        return putReference((String) key, (SoftReference) value);
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry eldest) {
        return (size() > 15);
    }

}
