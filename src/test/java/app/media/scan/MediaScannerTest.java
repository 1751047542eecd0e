/*
 * Checks how MediaScanner groups media into folders. The test puts a small content provider under
 * the MediaStore authority and fills it with image and video rows whose files really exist on
 * external storage. It also writes a recording and a picture into the app's own external files
 * directories, and gives the recording metadata through the shadow retriever. After one queryMedia
 * call it checks the bucket folders, the app's primary folder, the fallback folder that gathers
 * every kept item, and index lookup on the folder set.
 */
package app.media.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import app.video.edit.media.picker.scan.MediaFolder;
import app.video.edit.media.picker.scan.MediaFolderSet;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MediaScannerTest {
    private Context context;

    /**
     * MediaStore stand-in: rows kept per content Uri, columns answered as inserted.
     */
    public static class MediaRows extends ContentProvider {
        /**
         * Rows are keyed by the Uri path, so image and video content Uris keep separate lists, and
         * each insert appends to its list.
         */
        final Map<String, List<ContentValues>> rows = new HashMap<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The same Uri is returned unchanged rather than one with a row id added; the scanner
            // only needs the rows to be queryable afterwards.
            rows.computeIfAbsent(uri.getPath(), k -> new ArrayList<>()).add(values);
            return uri;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Selection, arguments and sort order are ignored, so every stored row is returned in
            // insertion order. The projection must be non-null because its length sizes each row.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (ContentValues v : rows.getOrDefault(uri.getPath(), new ArrayList<>())) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    // A column that was never put gives null, so the scanner sees exactly the
                    // columns the insert helper wrote and nothing else.
                    row[i] = v.get(projection[i]);
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Registering under MediaStore.AUTHORITY sends every content resolver call on a MediaStore
        // Uri to MediaRows for the rest of the test.
        Robolectric.buildContentProvider(MediaRows.class).create(MediaStore.AUTHORITY);
    }

    /**
     * Creates any missing parent directories, then writes three bytes so the file exists and is
     * not empty; an existing file is overwritten.
     */
    private static File file(File dir, String name) throws IOException {
        dir.mkdirs();
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[]{1, 2, 3});
        }
        return f;
    }

    // A MediaStore row with its file on disk.
    private void insert(boolean video, String dir, String name, String bucketId, long duration) throws IOException {
        File f = file(new File(Environment.getExternalStorageDirectory(), dir), name);
        ContentValues v = new ContentValues();
        // The file name doubles as the row id, for example "b.mp4".
        v.put(MediaStore.MediaColumns._ID, name);
        v.put(MediaStore.MediaColumns.DATA, f.getAbsolutePath());
        v.put(MediaStore.MediaColumns.BUCKET_ID, bucketId);
        // The bucket name is the last path segment, so "DCIM/Camera" gives "Camera", which is what
        // the folder name assertion expects.
        v.put(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, new File(dir).getName());
        v.put(MediaStore.MediaColumns.WIDTH, 320);
        v.put(MediaStore.MediaColumns.HEIGHT, 240);
        v.put(MediaStore.MediaColumns.DATE_MODIFIED, 1700000000L);
        v.put(MediaStore.MediaColumns.DURATION, duration);
        v.put(MediaStore.Images.Media.ORIENTATION, 0);
        // Chooses the video or the images content Uri on the primary external volume, and with it
        // which provider list receives the row.
        context.getContentResolver().insert(video
                ? MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
                : MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), v);
    }

    @Test
    public void groupsMediaStoreRowsByBucketAndAppFilesIntoTheAppFolder() throws Exception {
        insert(false, "DCIM/Camera", "a.jpg", "1", 0);
        insert(true, "DCIM/Camera", "b.mp4", "1", 5000);
        insert(true, "DCIM/Camera", "short.mp4", "1", 500);
        insert(true, "DCIM/Camera", "c.avi", "1", 5000);
        insert(false, "Pictures/Screenshots", "s.png", "2", 0);
        File recording = file(context.getExternalFilesDir(Environment.DIRECTORY_MOVIES), "rec.mp4");
        DataSource source = DataSource.toDataSource(recording.getAbsolutePath());
        // Only the app's own recording gets metadata here, so its 3000 ms duration can only come
        // from reading the file, not from a MediaStore row.
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
        file(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "shot.png");

        // Scanner construction and the query happen after every row and file exists, because the
        // provider is read once per call.
        MediaFolderSet result = new MediaScanner(0).queryMedia(context);

        MediaFolder camera = result.folderMap.get("1");
        assertEquals("Camera", camera.name);
        assertEquals(1, camera.images.size());
        // Four rows share bucket "1", but the test expects one image and one video, the 5000 ms
        // b.mp4; the 500 ms video and the .avi file are left out.
        assertEquals(1, camera.videos.size());
        assertEquals(5000, camera.videos.get(0).duration);
        assertEquals("Screenshots", result.folderMap.get("2").name);
        assertEquals(1, result.folderMap.get("2").all.size());
        // The recording and the picture saved by the app itself.
        assertEquals(1, result.primaryFolder.videos.size());
        assertEquals(3000, result.primaryFolder.videos.get(0).duration);
        assertEquals(1, result.primaryFolder.images.size());
        // Five expected items: two from Camera, one from Screenshots and two from the app folder,
        // which matches the folders checked above.
        assertEquals(5, result.fallbackFolder.all.size());
        // Four folders are expected; index 0 is the app folder and index 4, one past the end,
        // gives null.
        assertEquals(4, result.dirs.size());
        assertSame(result.primaryFolder, result.get(0));
        assertNull(result.get(4));
    }
}
