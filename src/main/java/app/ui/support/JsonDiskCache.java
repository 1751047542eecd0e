/*
 * Process-wide JSON cache. `fetch` sends a download to the shared executor and names this cache
 * and a key as the target. `put` and `getCachedJson` write and read one string per key on disk,
 * and `setMaxAge` records when an entry was stored and how long it stays fresh.
 */
package app.ui.support;

import android.content.Context;

import app.material.net.MaterialHttpClient;
import app.music.DirectoryStoreBase;

import com.bumptech.glide.disklrucache.DiskLruCache;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * JSON strings fetched from the server, kept in a DiskLruCache under the app cache directory. The
 * age of an entry is kept in the "net_api_max_age" preferences.
 */
public class JsonDiskCache {
    /**
     * Created by getInstance; the public constructor can still make further instances.
     */
    public static JsonDiskCache instance;
    public DiskLruCache diskCache;
    /**
     * Keyed by cache key; filled only through addListener, and a second listener for the same key
     * replaces the first.
     */
    public final Map<String, CacheEntryListener> listeners = new HashMap<>();

    public interface CacheEntryListener {
        void onCacheExpired();
    }

    public JsonDiskCache(Context context) {
        try {
            // Version 1, one value per entry, at most 5 MiB in total. If opening fails, diskCache
            // stays null and put and getCachedJson do nothing.
            diskCache = DiskLruCache.open(new File(context.getCacheDir(), "json"), 1, 1, 5 * 1024 * 1024);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static synchronized JsonDiskCache getInstance(Context context) {
        if (instance == null) {
            // The application context is used so the singleton does not keep an Activity alive.
            instance = new JsonDiskCache(context.getApplicationContext());
        }
        return instance;
    }

    public static Map getListenerMap(JsonDiskCache cache) {
        return cache.listeners;
    }

    public void addListener(String key, CacheEntryListener listener) {
        listeners.put(key, listener);
    }

    /**
     * Fetches url on the executor; JsonCacheWriteTask stores the body under key on the main thread.
     */
    public void fetch(String url, int mode, String key) {
        // The server URL, a 15-second timeout, the main-thread handler and the target are gathered
        // into one request object before the task is queued.
        NetJsonConfig config = new NetJsonConfig();
        config.url = MaterialHttpClient.toServer(url);
        config.timeout = 15000;
        config.handler = ExecutorHolder.MainThreadHandle.getInstance().handler;
        config.callback = new NetJsonTarget(this, key, mode);
        ExecutorHolder.getExecutor().execute(new NetJsonFetchTask(config));
    }

    public void put(String key, String json) {
        if (diskCache == null) {
            return;
        }
        try {
            // edit returns null while another edit of the same entry is still open, and the write
            // is then skipped.
            DiskLruCache.Editor editor = diskCache.edit(toDiskKey(key));
            if (editor != null) {
                // Index 0 is the single value allowed by the value count given at open.
                editor.set(0, json);
                editor.commit();
                // Flushing after commit writes the journal now, so the entry outlives an abrupt
                // process end.
                diskCache.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * null when nothing is stored under key.
     */
    public String getCachedJson(String key) {
        if (diskCache == null) {
            return null;
        }
        try {
            DiskLruCache.Value value = diskCache.get(toDiskKey(key));
            // A missing entry gives a null Value, and that becomes null here.
            return value != null ? value.getString(0) : null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public void setMaxAge(Context context, String keyPrefix, long maxAgeMs) {
        // Stored under keyPrefix + "_now" (the store time) and keyPrefix + "_max_age", so a reader
        // can compare the elapsed time with the allowed age. apply writes to disk asynchronously.
        context.getSharedPreferences("net_api_max_age", Context.MODE_PRIVATE).edit()
                .putLong(keyPrefix + "_now", System.currentTimeMillis())
                .putLong(keyPrefix + "_max_age", maxAgeMs)
                .apply();
    }

    /**
     * The key as lower-case md5 hex, a name DiskLruCache accepts.
     */
    public String toDiskKey(String key) {
        return DirectoryStoreBase.md5(key);
    }
}
