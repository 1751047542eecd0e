package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.util.Log;

import app.video.edit.media.picker.scan.MediaItem;

import java.util.Locale;

import jp.co.cyberagent.android.gpuimage.util.OpenGlUtils;

public class AppUtils {

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static float dpToPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Uploads the bitmap into a GL_TEXTURE_2D (a new one when usedTexId is -1) and returns its id.
     */
    public static int createTexture(Bitmap bitmap, int usedTexId, boolean recycle) {
        return OpenGlUtils.loadTexture(bitmap, usedTexId, recycle);
    }

    /**
     * Decodes the picture at path, halving its size until its longer side fits the screen.
     */
    public static Bitmap decodeImage(Context context, String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int maxSide = Math.max(context.getResources().getDisplayMetrics().widthPixels,
                context.getResources().getDisplayMetrics().heightPixels);
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= maxSide) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Reads the video's duration and size into the item. Accepts it when it lasts at least one
     * second and its size is known.
     */
    public static boolean checkVideo(MediaItem item) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(item.path);
            item.duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            item.width = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            item.height = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            return item.duration >= 1000 && item.width > 0 && item.height > 0;
        } catch (Exception e) {
            return false;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Milliseconds as mm:ss; 125000 gives "02:05".
     */
    public static String formatTime(long ms) {
        return String.format(Locale.US, "%02d:%02d", ms / 60000, ms / 1000 % 60);
    }
}
