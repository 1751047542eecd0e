package app.ui.support;

/**
 * Where a fetched body goes: the cache entry key, and mode 0 (put) or 1 (edit the entry).
 */
public class NetJsonTarget {
    public final JsonDiskCache cache;
    public final String key;
    public final int mode;

    public NetJsonTarget(JsonDiskCache cache, String key, int mode) {
        this.cache = cache;
        this.key = key;
        this.mode = mode;
    }
}
