/*
 * Generic interface with no methods, implemented by LruObjectCache.
 */
package app.recorder.sticky.cache;

public interface ObjectCache<T>
{
}
