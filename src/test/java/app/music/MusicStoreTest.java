/*
 * Checks that MusicStore parses a music catalogue fetched over HTTP, reuses the cached copy while
 * it is fresh, and fetches again once it has expired. Before each test a LocalMaterialServer
 * serves a temporary folder, the HTTP client is pointed at it and the disk cache singleton is
 * cleared. The serve helper rewrites the catalogue file between loads, and awaitList drives the
 * main looper until the asynchronous fetch has filled the list.
 */
package app.music;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;

import app.material.net.LocalMaterialServer;
import app.material.net.MaterialHttpClient;
import app.ui.support.JsonDiskCache;

import com.bradalio.newvideo.creator.play.MusicMedia;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MusicStoreTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private LocalMaterialServer server;
    private File catalogue;

    @Before
    public void setUp() throws Exception {
        // The catalogue sits under the server's root folder, so the server answers the request for
        // it from this file.
        catalogue = new File(folder.getRoot(), "Material_library/public/V1/ScreenRecorder/getGroupAudio.json");
        catalogue.getParentFile().mkdirs();
        server = new LocalMaterialServer(folder.getRoot()).start();
        MaterialHttpClient.serverUrl = server.url();
        // Clearing the cache singleton stops a catalogue cached by an earlier test from being
        // parsed in place of the served one.
        JsonDiskCache.instance = null;
    }

    @After
    public void tearDown() {
        server.stop();
        // The static server address is reset so later tests in the same process do not reach a
        // stopped server.
        MaterialHttpClient.serverUrl = null;
    }

    private void serve(String... names) throws Exception {
        StringBuilder conf = new StringBuilder();
        for (String name : names) {
            // Each name becomes one entry. The test expects the placeholder to be replaced by the
            // server address, so "Sunny" plays from server.url() + "m/Sunny.mp3", and time "30" is
            // read as 30 seconds.
            conf.append(conf.length() > 0 ? "," : "").append("{\"material\":{\"album\":\"${server}m/").append(name)
                    .append(".jpg\",\"name\":\"").append(name).append("\",\"time\":\"30\",\"data_url\":\"${server}m/")
                    .append(name).append(".mp3\"}}");
        }
        Files.write(catalogue.toPath(), ("{\"status\":1,\"data\":[{\"conf\":[" + conf + "]}]}").getBytes(StandardCharsets.UTF_8));
    }

    // Runs the main looper until the fetched catalogue has been handed back.
    private static void awaitList(MusicStore store, int size) {
        // The wait gives up after 10 seconds without failing, leaving the size assertion that
        // follows to report the timeout.
        long end = SystemClock.uptimeMillis() + 10000;
        while (store.musicList.size() != size && SystemClock.uptimeMillis() < end) {
            // Idling lets callbacks that the fetch posted to the main thread deliver the list.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException ignored) {
            }
        }
    }

    @Test
    public void parsesTheCatalogueOnEveryLoad() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        MusicStore store = new MusicStore();
        serve("Sunny");

        store.load(context);
        awaitList(store, 1);
        MusicMedia music = store.musicList.get(0);
        assertEquals("Sunny", music.getTitle());
        assertEquals(server.url() + "m/Sunny.mp3", music.getPath());
        // "30" seconds in the catalogue comes back as 30000 milliseconds.
        assertEquals(30000, music.getDuration());
        assertEquals(33, music.getType());

        // Within its max age the cached catalogue is parsed again.
        store.musicList.clear();
        store.load(context);
        // No wait is needed here: within its max age the cached catalogue is parsed during the
        // load call itself.
        assertEquals(1, store.musicList.size());

        // Once expired it is fetched again and the new catalogue replaces the old one.
        serve("Sunny", "Rain");
        // A max age of zero under "key_music_expires" makes the next load treat the cache as
        // expired.
        JsonDiskCache.getInstance(context).setMaxAge(context, "key_music_expires", 0L);
        store.load(context);
        awaitList(store, 2);
        // Entries keep catalogue order, so "Rain" is second after "Sunny".
        assertEquals("Rain", store.musicList.get(1).getTitle());
    }
}
