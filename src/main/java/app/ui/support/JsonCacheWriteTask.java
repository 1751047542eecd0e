/*
 * Applies the result of a NetJsonFetchTask on the handler it was posted to. It stores a fetched
 * JSON body in a JsonDiskCache and passes it to the waiting listener, or signals expiry when the
 * fetch failed. The owner's config.callback must be a NetJsonTarget, which supplies the cache, the
 * key and a write mode. The listener is looked up by that key and must be a MusicLoadCallback when
 * a body is handed on. A null body means the request failed; an empty one means reading failed.
 */
package app.ui.support;

import android.text.TextUtils;
import android.util.Log;

import app.music.MusicLoadCallback;

import com.bumptech.glide.disklrucache.DiskLruCache;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonCacheWriteTask implements Runnable {
    public final NetJsonFetchTask owner;
    public final String body;

    public JsonCacheWriteTask(NetJsonFetchTask task, String body) {
        this.owner = task;
        this.body = body;
    }

    @Override
    public void run() {
        // With no callback set, the result is dropped.
        if (owner.config.callback != null) {
            JsonDiskCache.CacheEntryListener listener = null;
            if (body != null){
                NetJsonTarget target = (NetJsonTarget) owner.config.callback;
                if (target.key != null) {
                    if (JsonDiskCache.getListenerMap(target.cache) != null) {
                        listener = (JsonDiskCache.CacheEntryListener) JsonDiskCache.getListenerMap(target.cache).get(target.key);
                    }
                }
                // An empty body stores nothing and only tells the listener that the cache has
                // expired.
                if (TextUtils.isEmpty(body)){
                    if (listener != null) {
                        listener.onCacheExpired();
                    }
                    return;
                }
                // Mode 0 goes through cache.put and mode 1 edits an existing disk entry in place;
                // any other mode stores nothing but still notifies the listener.
                if (target.mode == 0) {
                    target.cache.put(target.key, body);
                } else if (target.mode == 1) {
                    String key = target.key;
                    JsonDiskCache cache = target.cache;
                    DiskLruCache diskCache = cache.diskCache;
                    // In mode 1, nothing is written when there is no disk cache.
                    if (diskCache != null) {
                        try {
                            // Entry index 0 is overwritten and flushed; a missing entry, an
                            // IOException or an IllegalStateException falls back to cache.put.
                            DiskLruCache.Value snapshot = diskCache.get(cache.toDiskKey(key));
                            if (snapshot != null) {
                                DiskLruCache.Editor editor = snapshot.edit();
                                editor.set(0, body);
                                editor.commit();
                                diskCache.flush();
                            } else {
                                cache.put(key, body);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            cache.put(key, body);
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                            cache.put(key, body);
                        }
                    }
                }
                if (listener != null) {
                    String json = body;
                    MusicLoadCallback callback = (MusicLoadCallback) listener;
                    // The body is used if it parses as either a JSON object or a JSON array;
                    // otherwise the cached "key_music_json" value is parsed instead.
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                    } catch (JSONException e) {
                        try {
                            JSONArray jsonArray = new JSONArray(json);
                        } catch (JSONException e1){
                            json = callback.cache.getCachedJson("key_music_json");
                        }
                    }
                    callback.store.parseMusicJson(json, callback.context);
                    Log.e("tag_NetJsonCache","finish:"+target.key);
                }
            }else {
                // A null body never touches the cache; it only signals expiry to the listener.
                NetJsonTarget target = (NetJsonTarget) owner.config.callback;
                if (target.key != null) {
                    if (JsonDiskCache.getListenerMap(target.cache) != null) {
                        listener = (JsonDiskCache.CacheEntryListener) JsonDiskCache.getListenerMap(target.cache).get(target.key);
                    }
                }
                if(listener != null){
                    listener.onCacheExpired();
                    Log.e("tag_NetJsonCache","error:"+target.key);
                }
            }
        }
    }

}
