/*
 * Draws a GIF decoded through GifInfoHandle: one full-size ARGB bitmap holds the current frame,
 * frame work is submitted to a scheduled executor, and draw scales that bitmap into the drawable's
 * bounds. Alpha and colour filter go through one shared Paint, and the intrinsic size is the GIF's
 * own width and height.
 */
package media.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.util.Collection;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import pl.droidsonroids.gif.GifInfoHandle;

/**
 * Drawable showing a GIF: frames are rendered into frameBuffer on the rendering executor, then
 * drawn scaled to the bounds.
 */
public class AnimatedGifDrawable extends Drawable {
    public final GifInfoHandle gifInfo;
    public final Bitmap frameBuffer;
    public final GifFrameHandler frameHandler = new GifFrameHandler(this);
    /**
     * A concurrent queue, so listeners can be added or removed while another thread walks the
     * collection.
     */
    public final Collection<AnimationListener> listeners = new ConcurrentLinkedQueue<>();
    public final ScheduledThreadPoolExecutor executor;
    public final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public AnimatedGifDrawable(Resources resources, int resId) throws IOException {
        // No executor is passed, so the shared GifThreadPool instance is used.
        this(new GifInfoHandle(resources.openRawResourceFd(resId)), null, null, true);
    }

    public AnimatedGifDrawable(GifInfoHandle gifInfo, AnimatedGifDrawable oldDrawable, ScheduledThreadPoolExecutor executor, boolean renderAlways) {
        this.gifInfo = gifInfo;
        this.executor = executor != null ? executor : GifThreadPool.getInstance();
        // One buffer serves the whole animation, sized to the GIF's canvas; a 100x50 GIF takes
        // 100*50*4 = 20000 bytes.
        frameBuffer = Bitmap.createBitmap(gifInfo.getWidth(), gifInfo.getHeight(), Bitmap.Config.ARGB_8888);
    }

    /**
     * Renders the first frame; the handler redraws once it is in the buffer.
     */
    public void start() {
        executor.execute(new GifFrameTask(this, this, 0));
    }

    @Override
    public void draw(Canvas canvas) {
        // A null source rectangle scales the entire buffer to the bounds; the paint's bitmap
        // filter smooths that scaling.
        canvas.drawBitmap(frameBuffer, null, getBounds(), paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return gifInfo.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return gifInfo.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Frames are ARGB and may hold transparent pixels.
        return PixelFormat.TRANSLUCENT;
    }
}
