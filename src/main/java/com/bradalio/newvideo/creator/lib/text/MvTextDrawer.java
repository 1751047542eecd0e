/*
 * Renders text to a new ARGB bitmap sized to fit it. It measures the widest line and the font's
 * line height, adds a padding border, then draws each line below the previous one.
 */
package com.bradalio.newvideo.creator.lib.text;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;

/**
 * Draws a text sticker's picture: the text (one line per newline) in a colour, a size in pixels
 * and one of the loaded fonts (MvInstaTextView3.fonts, by index).
 */
public class MvTextDrawer {
    public final String text;
    public final int color;
    public final int fontIndex;
    public final float textSize;

    public MvTextDrawer(String text, int color, int fontIndex, float textSize) {
        this.text = text;
        this.color = color;
        this.fontIndex = fontIndex;
        this.textSize = textSize;
    }

    public Bitmap draw() {
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextSize(textSize);
        if (MvInstaTextView3.fonts != null && fontIndex >= 0 && fontIndex < MvInstaTextView3.fonts.size()) {
            paint.setTypeface(MvInstaTextView3.fonts.get(fontIndex));
        }
        // split drops trailing empty strings, so trailing newlines add no height.
        String[] lines = text.split("\n");
        float width = 0;
        for (String line : lines) {
            width = Math.max(width, paint.measureText(line));
        }
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float lineHeight = metrics.descent - metrics.ascent;
        // A quarter of the text size on each side; for example, 21 px at size 84.
        int padding = (int) (textSize / 4);
        // At least 1 px in each direction, since createBitmap rejects zero sizes.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, (int) width + 2 * padding),
                Math.max(1, (int) (lineHeight * lines.length) + 2 * padding), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (int i = 0; i < lines.length; i++) {
            // ascent is negative, so padding minus ascent puts the first baseline a full ascent
            // below the top padding; each following line sits lineHeight lower.
            canvas.drawText(lines[i], padding, padding - metrics.ascent + i * lineHeight, paint);
        }
        return bitmap;
    }
}
