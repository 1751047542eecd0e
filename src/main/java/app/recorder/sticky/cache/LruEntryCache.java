/*
 * Untyped LruCache holding up to maxSize entries, since sizeOf keeps its default of 1;
 * entryRemoved needs Integer keys.
 */
package app.recorder.sticky.cache;

import android.util.LruCache;

public class LruEntryCache extends LruCache
{
	public LruEntryCache(LruObjectCache<?> reference, int maxSize)
	{
		super(maxSize);
	}

	@Override
	public void entryRemoved(boolean evicted, Object key, Object oldValue, Object newValue)
	{
		super.entryRemoved(evicted, (Integer) key, oldValue, newValue);
	}
}
