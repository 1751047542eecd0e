/*
 * Loads the online music catalogue into musicList and uses the JSON disk cache as a 24-hour cache.
 * While the stored max age is still valid, load parses the cached JSON at once; otherwise it asks
 * the cache to fetch from the server. The parser clears musicList and refills it, and a failed
 * parse sets the max age to 0 so the next load fetches again.
 */
package app.music;

import android.content.Context;
import android.content.SharedPreferences;

import app.ui.support.JsonDiskCache;

import com.bradalio.newvideo.creator.play.MusicMedia;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MusicStore {
    public static MusicStore instance;
    public List<MusicMedia> musicList = new ArrayList();
    public boolean useVlogServer = false;

    public static MusicStore getInstance() {
        if (instance == null) {
            synchronized (MusicStore.class) {
                if (instance == null) {
                    instance = new MusicStore();
                }
            }
        }
        return instance;
    }

    public void load(Context context) {
        JsonDiskCache cache = JsonDiskCache.getInstance(context);
        // The callback sets the max age to 0 if the cached entry expires.
        cache.addListener("key_music_json", new MusicLoadCallback(this, cache, context));
        String musicUrl;
        if (this.useVlogServer) {
            // The host number is chosen at random from 1 to 5.
            musicUrl = "http://s" + (new Random().nextInt(5) + 1)
                    + ".mediahub.example/Material_library/public/V1/VLogMaker/getGroupAudio?statue=1";
        } else {
            musicUrl = "http://s3.mediahub.example/Material_library/public/V1/ScreenRecorder/getGroupAudio?statue=2";
        }
        SharedPreferences prefs = context.getSharedPreferences("net_api_max_age", Context.MODE_PRIVATE);
        long savedAt = prefs.getLong("key_music_expires" + "_now", -1L);
        long maxAge = prefs.getLong("key_music_expires" + "_max_age", -1L);
        // Fetch again when no max age is stored or it has run out
        if (maxAge == -1L || savedAt + maxAge <= System.currentTimeMillis()) {
            // This repeats the maxAge read, so the second fetch argument is 1 when a max age was
            // stored before and 0 when none was.
            if (context.getSharedPreferences("net_api_max_age", Context.MODE_PRIVATE)
                    .getLong("key_music_expires" + "_max_age", -1L) != -1L) {
                cache.fetch(musicUrl, 1, "key_music_json");
            } else {
                cache.fetch(musicUrl, 0, "key_music_json");
            }
            // 86,400,000 ms is 24 hours.
            cache.setMaxAge(context, "key_music_expires", 86400000L);
        } else {
            parseMusicJson(cache.getCachedJson("key_music_json"), context);
        }
    }

    public final void parseMusicJson(String json, Context context) {
        // Because the list is cleared first, a parse that fails partway leaves only the items read
        // before the failure.
        this.musicList.clear();
        try {
            JSONObject root = new JSONObject(json);
            // Any other status leaves the list empty and does not change the max age.
            if (root.getInt("status") == 1) {
                JSONArray groups = root.getJSONArray("data");
                for (int i = 0; i < groups.length(); i++) {
                    JSONArray confs = groups.getJSONObject(i).getJSONArray("conf");
                    for (int k = 0; k < confs.length(); k++) {
                        JSONObject material = confs.getJSONObject(k).getJSONObject("material");
                        MusicMedia musicMedia = new MusicMedia();
                        musicMedia.setTag(getStringOrEmpty(material, "album"));
                        musicMedia.setTitle(getStringOrEmpty(material, "name"));
                        // time is in seconds, e.g. "95" becomes 95000 ms; a missing time gives "",
                        // which throws NumberFormatException, caught below.
                        musicMedia.setDuration(Integer.valueOf(getStringOrEmpty(material, "time")).intValue() * 1000);
                        musicMedia.setPath(getStringOrEmpty(material, "data_url"));
                        musicMedia.setType(33);
                        this.musicList.add(musicMedia);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Setting the max age to 0 makes the next load fetch instead of reusing JSON that
            // could not be parsed.
            JsonDiskCache.getInstance(context).setMaxAge(context, "key_music_expires", 0L);
        } catch (Throwable th) {
            th.printStackTrace();
            JsonDiskCache.getInstance(context).setMaxAge(context, "key_music_expires", 0L);
        }
    }

    public final String getStringOrEmpty(JSONObject object, String key) throws JSONException {
        // A missing key and a JSON null both give "" instead of throwing.
        if (object.isNull(key)) {
            return "";
        }
        return object.getString(key);
    }
}
