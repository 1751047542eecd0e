package app.ui.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import app.material.net.LocalMaterialServer;
import app.material.net.MaterialHttpClient;
import app.music.MusicStore;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The editor's music catalogue (MusicStore) is fetched through JsonDiskCache from the stand-in of
 * the material server, kept on disk, and read back from there while it is fresh.
 */
@RunWith(RobolectricTestRunner.class)
public class JsonDiskCacheTest {

    @Test
    public void fetchedCatalogueIsCachedAndReadBackWhileFresh() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        LocalMaterialServer server = new LocalMaterialServer(new File(getClass().getResource("/material-server").toURI())).start();
        MaterialHttpClient.serverUrl = server.url();
        JsonDiskCache.instance = null;
        MusicStore store = new MusicStore();
        try {
            store.load(context);
            long end = System.currentTimeMillis() + 10000;
            while (store.musicList.isEmpty() && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                Thread.sleep(10);
            }
            assertEquals(1, store.musicList.size());
            assertEquals(server.url() + "m/sunny.mp3", store.musicList.get(0).getTitle());
            assertTrue(JsonDiskCache.getInstance(context).getCachedJson("key_music_json").contains("Sunny"));
        } finally {
            server.stop();
            MaterialHttpClient.serverUrl = null;
        }

        store.musicList.clear();
        store.load(context);
        assertEquals(1, store.musicList.size());
        assertEquals(30000, store.musicList.get(0).getDuration());
    }
}
