package host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.net.URLConnection;

import org.robolectric.Robolectric;

/**
 * Stands in for the MediaStore of a device with legacy storage, which registers a file by its
 * path (_data) and answers with the new entry's content Uri. Robolectric's own media provider
 * refuses _data, as scoped storage does. Like the platform, it refuses a file whose type is not the collection's.
 */
public class LegacyMediaStore extends ContentProvider {
    private long nextId = 1;

    public static void install() {
        Robolectric.buildContentProvider(LegacyMediaStore.class).create(MediaStore.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // as the platform, a collection takes only its own kind: images, video or audio
        String type = URLConnection.guessContentTypeFromName(values.getAsString(MediaStore.MediaColumns.DATA));
        String table = uri.getPathSegments().get(1);
        if (type != null && table.matches("images|video|audio") && !table.startsWith(type.substring(0, type.indexOf('/')))) {
            throw new IllegalArgumentException(type + " cannot be inserted into " + uri);
        }
        return ContentUris.withAppendedId(uri, nextId++);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
