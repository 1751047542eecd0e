/*
 * Helpers for dp-to-pixel conversion, reading and writing single strings in a named private
 * SharedPreferences file, and decoding a drawable resource to a bitmap.
 */
package app.util.base.android.helper;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.TypedValue;

public class AppUtils {

    public static float dpToPx(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static void putString(Context context, String file, String key, String value) {
        // apply updates memory at once and writes the file in the background.
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String file, String key) {
        // An absent key gives an empty string, never null.
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, "");
    }

    public static Bitmap decodeBitmap(Resources resources, int resId) {
        // Decodes at the density scaling the resources apply; the result is null when the resource
        // cannot be decoded.
        return BitmapFactory.decodeResource(resources, resId);
    }
}
