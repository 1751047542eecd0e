/*
 * Static slot for the application Context used by the GIF code.
 */
package media.gif;

import android.annotation.SuppressLint;
import android.content.Context;

public class GifGlobals {
    @SuppressLint("StaticFieldLeak")
    public static Context appContext;
}
