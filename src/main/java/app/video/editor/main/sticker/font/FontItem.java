/*
 * Keeps a font's path inside the assets folder and loads a Typeface from it when asked.
 */
package app.video.editor.main.sticker.font;

import android.content.Context;
import android.graphics.Typeface;

/**
 * A font file under the app's assets.
 */
public class FontItem {
    public final String assetPath;

    public FontItem(String assetPath) {
        this.assetPath = assetPath;
    }

    /**
     * Creates a new Typeface on every call; nothing is cached here.
     */
    public Typeface getTypeface(Context context) {
        return Typeface.createFromAsset(context.getAssets(), assetPath);
    }
}
