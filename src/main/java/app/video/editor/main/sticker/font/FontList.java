/*
 * Scans assets/fonts once, at construction, and keeps a FontItem for each .ttf or .otf name, in
 * listing order.
 */
package app.video.editor.main.sticker.font;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The fonts offered by the text editor: the .ttf/.otf files in assets/fonts.
 */
public class FontList {
    public final List<FontItem> fonts = new ArrayList<>();

    public FontList(Context context) throws IOException {
        String[] names = context.getAssets().list("fonts");
        // With no names the list just stays empty.
        if (names != null) {
            for (String name : names) {
                // The match is case-sensitive, so a name ending in .TTF is skipped.
                if (name.endsWith(".ttf") || name.endsWith(".otf")) {
                    fonts.add(new FontItem("fonts/" + name));
                }
            }
        }
    }

    /**
     * Throws IndexOutOfBoundsException outside 0..size-1.
     */
    public FontItem getFont(int index) {
        return fonts.get(index);
    }
}
