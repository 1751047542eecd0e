/*
 * Saves and loads drafts in a folder named by the package under external storage. loadParcel turns
 * a stored Base64 file back into a Parcel, createThumbnail makes a square icon for an image or
 * video, and saveBitmap writes that icon as PNG next to the draft. Both file methods expect the
 * folder to exist already.
 */
package app.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.Environment;
import android.os.Parcel;
import android.util.Base64;
import android.util.TypedValue;

import com.bradalio.newvideo.creator.VideoApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Draft storage: each draft is a Base64 text of its marshalled Parcel in
 * <external storage>/<package>/draft/<key>, with its icon beside it.
 */
public class AppUtils {

    public static float dpToPx(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static String getStorageDir() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                + VideoApplication.appContext.getPackageName() + File.separator + "draft";
    }

    /**
     * name is relative to getStorageDir().
     */
    public static boolean fileExists(String name) {
        // The folder is worked out again on each call.
        return new File(getStorageDir(), name).exists();
    }

    /**
     * The draft's Parcel, positioned at its start.
     */
    public static Parcel loadParcel(Context context, String key) throws IOException {
        File file = new File(getStorageDir(), key);
        // The buffer is sized from the file length, and the loop below fills it.
        byte[] text = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int off = 0;
            while (off < text.length) {
                // read may return fewer bytes than asked, so it is called again until the buffer
                // is full. At end of file the loop stops and keeps what was read.
                int read = in.read(text, off, text.length - off);
                if (read < 0) {
                    break;
                }
                off += read;
            }
        }
        // The file holds Base64 text, and decoding it gives the marshalled Parcel bytes.
        byte[] data = Base64.decode(text, Base64.DEFAULT);
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(data, 0, data.length);
        // unmarshall leaves the read position at the end of the data, so it is reset before the
        // caller reads fields.
        parcel.setDataPosition(0);
        return parcel;
    }

    /**
     * A sizePx square centre crop of the video's first frame or of the image; null when the file
     * cannot be read.
     */
    public static Bitmap createThumbnail(String path, int sizePx, boolean isVideo) {
        Bitmap source = null;
        if (isVideo) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(path);
                // The frame nearest time 0 µs. Failures are printed and leave source null.
                source = retriever.getFrameAtTime(0);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    // release is inside its own try so that a failure there does not hide the
                    // result.
                    retriever.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int sample = 1;
            // Doubles the sample size while both halved sides stay at least sizePx. For 4000x3000
            // and sizePx 500: 2000x1500 passes, then 1000x750 passes, then 500x375 fails, so
            // sample is 4 and the decoded image is 1000x750.
            while (options.outWidth / (sample * 2) >= sizePx && options.outHeight / (sample * 2) >= sizePx) {
                // If the bounds could not be read, the sides are -1, the loop never runs, and the
                // decode below returns null.
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            source = BitmapFactory.decodeFile(path, options);
        }
        if (source == null) {
            return null;
        }
        // Scales and centre-crops to sizePx x sizePx. The recycle option frees source once the
        // thumbnail is made.
        return ThumbnailUtils.extractThumbnail(source, sizePx, sizePx, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }

    /**
     * Writes the bitmap as PNG to name in getStorageDir().
     */
    public static void saveBitmap(String name, Bitmap bitmap) throws IOException {
        // The draft folder must already exist. If it does not, opening the stream throws
        // FileNotFoundException, which is an IOException.
        try (FileOutputStream out = new FileOutputStream(new File(getStorageDir(), name))) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
