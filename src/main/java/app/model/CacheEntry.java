package app.model;

/**
 * One entry of the image cache; size is its weight in bytes.
 */
public class CacheEntry {
    public int size;
}
