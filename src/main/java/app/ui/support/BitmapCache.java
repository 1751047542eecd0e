/*
 * Process-wide LruCache of bitmaps keyed by position and tag, with both capacity and entry sizes
 * counted in kilobytes. Bitmaps pushed out by eviction are recycled; bitmaps removed by hand or
 * replaced by put are left to the caller.
 */
package app.ui.support;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.LruCache;

import androidx.annotation.Nullable;

/**
 * Memory cache for Bitmap.
 */
public class BitmapCache extends LruCache<BitmapCache.CacheKey, Bitmap> {
    /**
     * the single instance
     */
    public static BitmapCache instance;

    public BitmapCache() {
        // Capacity is one eighth of the maximum heap in KB; a 256 MB heap gives 262144 / 8 = 32768
        // KB.
        super((int)( Runtime.getRuntime().maxMemory() / 1024)/8);
    }

    /**
     * Get the singleton.
     */
    public static BitmapCache getInstance() {
        if (instance == null) {
            synchronized (BitmapCache.class) {
                if (instance == null) {
                    instance = new BitmapCache();
                }
            }
        }
        return instance;
    }

    /**
     * Override to recycle the bitmap.
     */
    @Override
    public void entryRemoved(boolean evicted, CacheKey key, Bitmap oldValue, Bitmap newValue) {
        super.entryRemoved(evicted, key, oldValue, newValue);
        // Only evictions recycle, so a bitmap that is replaced or removed by hand stays usable by
        // whoever still holds it.
        if (evicted && (oldValue != null && !oldValue.isRecycled())) {
            oldValue.recycle();
        }
    }

    /**
     * Override to get the bitmap size in KB.
     */
    @Override
    public int sizeOf(CacheKey key, Bitmap value) {
        if (value == null || value.isRecycled()) {
            // A null or recycled bitmap falls back to LruCache's default size of 1, so it still
            // counts toward the limit.
            return super.sizeOf(key, value);
        }
        // The byte count is truncated to whole KB, so a bitmap under 1024 bytes counts as 0.
        return value.getByteCount() / 1024;
    }

    /**
     * Cache key.
     */
    public static class CacheKey {
        public float x;
        public float y;
        public String tag;
        public float scaleX;
        public float scaleY;


        public CacheKey(float x, float y, String tag) {
            this.x = x;
            this.y = y;
            this.tag = tag;
        }

        public boolean equals(@Nullable Object obj) {
            if (!(obj instanceof CacheKey)) {
                return false;
            }
            CacheKey that = (CacheKey) obj;
            // Floats compare exactly, and tags match by TextUtils.equals, under which two null
            // tags are equal.
            return x == that.x && y == that.y && TextUtils.equals(tag, that.tag);
        }

        public int hashCode() {
            int hashCode = 0;
            // Coordinates and scales are truncated to int before mixing, so 10.2 and 10.9 add the
            // same amount; a null or empty tag adds nothing.
            hashCode = (int) (hashCode + x);
            hashCode = (int) (hashCode * 31 + y);
            hashCode = (int) (hashCode * 31 + scaleX);
            hashCode = (int) (hashCode * 31 + scaleY);

            if (!TextUtils.isEmpty(tag)) {
                hashCode = hashCode * 31 + tag.hashCode();
            }

            return hashCode;
        }
    }
}
