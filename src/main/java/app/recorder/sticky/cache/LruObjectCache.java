/*
 * Integer-keyed cache backed by LruEntryCache; while enabled is false, put drops the object and
 * get returns null.
 */
package app.recorder.sticky.cache;

import android.util.LruCache;

public class LruObjectCache<T> implements ObjectCache<T>
{
	public boolean enabled;
	public LruCache<Integer, T> cache;

	public LruObjectCache()
	{
		this.enabled = true;
		// The bound counts entries, so this allows 2097152 objects, not bytes.
		this.cache = new LruEntryCache(this, 2 * 1024 * 1024);
	}

	public void put(int hash, T obj)
	{
		if (! enabled)
			return;

		this.cache.put(hash, obj);
	}

	public T get(int hash)
	{
		if (! enabled)
			return null;

		return this.cache.get(hash);
	}
}
