/*
 * Fills a MediaFolderSet with the device's pictures and videos. Each MediaStore image or video row
 * is copied into a MediaItem and added with result.add. Files found in the app's own folders go
 * only to result.listener.onMediaFound. A failure in either MediaStore query makes the method
 * return null. A failure in a folder pass is printed and the scan moves on, and finish is called
 * once the folder passes end.
 */
package app.media.scan;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import androidx.exifinterface.media.ExifInterface;

import java.io.File;

import app.util.AppUtils;
import app.video.edit.media.picker.scan.MediaFolderSet;
import app.video.edit.media.picker.scan.MediaItem;

/**
 * Builds one MediaFolderSet from four sources in this order: MediaStore images, MediaStore videos,
 * then files in the app's own Movies and Pictures folders.
 */
public class MediaScanner {

    /**
     * Log tag for the two query-failure messages.
     */
    public static String TAG = "Test";

    public MediaScanner(int i) {
    }

    public MediaFolderSet queryMedia(Context context) {
        MediaFolderSet result = new MediaFolderSet(context);

        // Shared by both MediaStore queries; each query's finally block closes the cursor it
        // holds.
        Cursor cursor = null;
        try {
            String[] projection = {
                    MediaStore.Images.Media._ID,
                    MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.DATE_TAKEN,
                    MediaStore.Images.Media.BUCKET_ID,
                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                    MediaStore.Images.Media.ORIENTATION,
                    MediaStore.Images.Media.DATE_ADDED,
                    MediaStore.Images.Media.DATE_MODIFIED,
                    MediaStore.Images.Media.WIDTH,
                    MediaStore.Images.Media.HEIGHT,
            };
            ContentResolver provider = context.getContentResolver();
            // API 29 and up query the primary external volume by name; older releases use the
            // fixed external content URI.
            Uri uri = android.os.Build.VERSION.SDK_INT >= 29
                    ? MediaStore.Images.Media.getContentUri(
                    MediaStore.VOLUME_EXTERNAL_PRIMARY)
                    : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            // Rows come newest-modified first and are added in that order. A null cursor makes
            // moveToFirst throw, which the catch below turns into a null result.
            cursor = provider.query(uri, projection, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
            // An empty result skips the loop, so no images are added.
            if (cursor.moveToFirst()) {
                int idIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
                // getColumnIndex returns -1 for an absent column rather than throwing, unlike the
                // OrThrow lookups.
                int bucketIdIndex = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
                int bucketNameIndex = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
                int pathIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                int modifyIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_MODIFIED);
                int widthIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.WIDTH);
                int heightIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.HEIGHT);
                int orientationIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.ORIENTATION);
                do {
                    MediaItem item = new MediaItem();
                    item.id = cursor.getString(idIndex);
                    item.bucketId = cursor.getString(bucketIdIndex);
                    item.bucketName = cursor.getString(bucketNameIndex);
                    item.path = cursor.getString(pathIndex);
                    // DATE_MODIFIED is in seconds, so 1500 s becomes 1500000 ms.
                    item.dateMillis = cursor.getLong(modifyIndex) * 1000;
                    item.orientation = cursor.getInt(orientationIndex);
                    item.width = cursor.getInt(widthIndex);
                    item.height = cursor.getInt(heightIndex);
                    result.add(item);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "Read images db failed" + e.getMessage());
            // Any failure while reading images ends the whole scan with null, skipping the video
            // and folder passes.
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        try {
            String[] projection = {
                    MediaStore.Video.Media._ID,
                    MediaStore.Video.Media.DATA,
                    MediaStore.Video.Media.DATE_TAKEN,
                    MediaStore.Video.Media.BUCKET_ID,
                    MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                    MediaStore.Video.Media.DURATION,
                    MediaStore.Images.Media.DATE_ADDED,
                    MediaStore.Images.Media.DATE_MODIFIED,
                    MediaStore.Video.Media.WIDTH,
                    MediaStore.Video.Media.HEIGHT,
            };

            ContentResolver provider = context.getContentResolver();
            Uri uri = android.os.Build.VERSION.SDK_INT >= 29
                    ? MediaStore.Video.Media.getContentUri(
                    MediaStore.VOLUME_EXTERNAL_PRIMARY)
                    : MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            // Videos come sorted by DATE_ADDED, newest first.
            cursor = provider.query(uri, projection, null, null, MediaStore.Video.Media.DATE_ADDED + " DESC");
            if (cursor.moveToFirst()) {
                int idIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID);
                int bucketIdIndex = cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_ID);
                int bucketNameIndex = cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);
                int pathIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
                int durationIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION);
                int modifyIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_MODIFIED);

                int widthIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.WIDTH);
                int heightIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.HEIGHT);
                do {
                    long duration = cursor.getLong(durationIndex);
                    String path = cursor.getString(pathIndex);
                    if (!(new File(path).exists())
                            || duration < 1000) {
                        // Drops rows whose file is gone or that last under 1000 ms; continue in a
                        // do-while still evaluates moveToNext, so the loop goes on to the next
                        // row.
                        continue;
                    }

                    // The extension is whatever follows the last dot anywhere in the path, so a
                    // path with no dot is dropped, and /a.b/clip yields b/clip, which matches
                    // nothing.
                    int pos = path.lastIndexOf(".");
                    if (pos >= 0) {
                        String ext = path.substring(pos + 1);
                        // Case-insensitive, so clip.mp4 and CLIP.MP4 both pass; any other
                        // extension drops the row.
                        boolean isStandardVideoExtension = ext.equalsIgnoreCase("MP4")
                                || ext.equalsIgnoreCase("M4V")
                                || ext.equalsIgnoreCase("3GP")
                                || ext.equalsIgnoreCase("3GPP")
                                || ext.equalsIgnoreCase("3G2")
                                || ext.equalsIgnoreCase("3GPP2")
                                || ext.equalsIgnoreCase("WMV");
                        if (!isStandardVideoExtension) {
                            continue;
                        }
                    } else {
                        continue;
                    }
                    MediaItem item = new MediaItem();
                    item.isVideo = true;
                    item.width = cursor.getInt(widthIndex);
                    item.height = cursor.getInt(heightIndex);
                    item.bucketName = cursor.getString(bucketNameIndex);

                    // Skip videos without a known size or larger than the screen
                    if (item.width <= 0 || item.height <= 0) {
                        continue;
                    }
                    // A row is dropped only when one side exceeds the screen and the other at
                    // least matches it: (w > W and h >= H) or (w >= W and h > H). On a 1080x2340
                    // screen, 1920x1080 and 1080x2340 are kept, while 1200x2340 is dropped.
                    if (!((item.width <= context.getResources().getDisplayMetrics().widthPixels
                            || item.height < context.getResources().getDisplayMetrics().heightPixels)
                            && (item.width < context.getResources().getDisplayMetrics().widthPixels
                            || item.height <= context.getResources().getDisplayMetrics().heightPixels))) {
                        continue;
                    }
                    item.id = cursor.getString(idIndex);
                    item.bucketId = cursor.getString(bucketIdIndex);
                    item.path = path;
                    item.duration = duration;
                    item.dateMillis = cursor.getLong(modifyIndex) * 1000;
                    result.add(item);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "Read images db failed" + e.getMessage());
            // A failure here also returns null, discarding the images already added.
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // Videos saved in the app's own Movies folder
        try {
            // getExternalFilesDir returns null when shared storage is unavailable; the exception
            // that follows is caught below and the Movies pass is skipped.
            File moviesDir = new File(context.getExternalFilesDir(Environment.DIRECTORY_MOVIES).getAbsolutePath());
            if (moviesDir.isDirectory()) {
                // listFiles returns null on an I/O error; entries are filtered only by extension
                // and checkVideo, not by being regular files.
                File[] files = moviesDir.listFiles();
                if (files != null) {
                    for (File file : files) {
                        String path = file.getAbsolutePath();
                        int pos = path.lastIndexOf(".");
                        if (pos >= 0) {
                            String ext = path.substring(pos + 1);
                            boolean isStandardVideoExtension = ext.equalsIgnoreCase("MP4")
                                    || ext.equalsIgnoreCase("M4V")
                                    || ext.equalsIgnoreCase("3GP")
                                    || ext.equalsIgnoreCase("3GPP")
                                    || ext.equalsIgnoreCase("3G2")
                                    || ext.equalsIgnoreCase("3GPP2")
                                    || ext.equalsIgnoreCase("WMV");
                            if (isStandardVideoExtension) {
                                MediaItem item = new MediaItem();
                                item.isVideo = true;
                                item.path = path;
                                // Files that pass checkVideo are reported only through
                                // result.listener; result.add is not called for them.
                                if (AppUtils.checkVideo(item)) {
                                    if (result.listener != null) {
                                        result.listener.onMediaFound(item);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Images saved in the app's own Pictures folder
        try {
            // The same null-storage case as the Movies pass applies here.
            File picturesDir = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath());
            if (picturesDir.isDirectory()) {
                File[] files = picturesDir.listFiles();
                if (files != null) {
                    for (File file : files) {
                        // Every file is treated as an image with no extension check; if
                        // ExifInterface cannot open it, the outer catch skips just this file.
                        String path = file.getAbsolutePath();
                        MediaItem item = new MediaItem();
                        item.isVideo = false;
                        item.path = path;
                        try {
                            ExifInterface exif = new ExifInterface(path);
                            int width = 0;
                            int height = 0;
                            try {
                                // Each tag reads as 0 when absent, which sends the file to the
                                // bounds decode below.
                                width = exif.getAttributeInt(ExifInterface.TAG_IMAGE_WIDTH, 0);
                                height = exif.getAttributeInt(ExifInterface.TAG_IMAGE_LENGTH, 0);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                if (width == 0 || height == 0) {
                                    BitmapFactory.Options options = new BitmapFactory.Options();
                                    // A bounds-only decode reads the header without allocating
                                    // pixels; if decoding fails, outWidth and outHeight are set to
                                    // -1 and the file is reported with those sizes.
                                    options.inJustDecodeBounds = true;
                                    BitmapFactory.decodeFile(path, options);
                                    height = options.outHeight;
                                    width = options.outWidth;
                                }
                                item.height = height;
                                item.width = width;
                                // Reported whether or not a real size was found; a failure at any
                                // step skips only this file.
                                if (result.listener != null) {
                                    result.listener.onMediaFound(item);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached after both folder passes, even when one of them failed; only the early null
        // returns skip it.
        result.finish();

        return result;
    }

}
