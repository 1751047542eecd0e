/*
 * MusicStore.load registers this listener with the JSON disk cache under the music JSON key; when
 * that entry expires, the listener sets the music max age to 0.
 */
package app.music;

import android.content.Context;

import app.ui.support.JsonDiskCache;

public class MusicLoadCallback implements JsonDiskCache.CacheEntryListener {
    public final JsonDiskCache cache;
    public final Context context;
    public final MusicStore store;

    public MusicLoadCallback(MusicStore musicStore, JsonDiskCache jsonDiskCache, Context context) {
        this.store = musicStore;
        this.cache = jsonDiskCache;
        this.context = context;
    }

    // Clears the stored max age so the next load fetches again
    @Override
    public void onCacheExpired() {
        // A zero max age makes the saved time plus the max age no later than the current time in
        // MusicStore.load.
        this.cache.setMaxAge(this.context, "key_music_expires", 0L);
    }
}
