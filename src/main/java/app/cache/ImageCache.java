/*
 * An LRU cache of entries keyed by integer, whose capacity counts the size each entry reports
 * rather than the number of entries.
 */
package app.cache;

import androidx.collection.LruCache;

import app.model.CacheEntry;

import com.quanevex.screen.recorder.application.RecorderApplication;

public class ImageCache extends LruCache<Integer, CacheEntry> {

    public ImageCache(RecorderApplication application, int maxByteSize) {
        super(maxByteSize);
    }

    /**
     * Each entry weighs its size field, so maxByteSize bounds the sum of sizes: with a limit of
     * 100, entries of sizes 60 and 50 cannot both stay.
     */
    @Override
    public int sizeOf(Integer key, CacheEntry bitmap) {
        return bitmap.size;
    }

}
