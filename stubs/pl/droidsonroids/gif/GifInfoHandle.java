/*
 * Reads the whole input into memory, then decodes it with Glide's StandardGifDecoder, whose frame
 * position every seek shares; seeks are synchronized and recompose frames from the first, so a
 * seek to frame n decodes n+1 frames.
 */
package pl.droidsonroids.gif;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.net.Uri;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for android-gif-drawable's GifInfoHandle (pl.droidsonroids.gif), whose decoder is
 * native code that does not load on the JVM and whose class is package-private: the members that
 * media.gif and the library's GifDecoder/InputSource call, decoding with Glide's Java GIF decoder.
 */
public class GifInfoHandle {
    private final StandardGifDecoder decoder = new StandardGifDecoder(new Frames());
    private int loopCount;

    public GifInfoHandle(String path) throws GifIOException {
        try {
            load(new FileInputStream(path));
        } catch (IOException e) {
            throw e instanceof GifIOException ? (GifIOException) e : new GifIOException(GifError.OPEN_FAILED.getErrorCode(), path);
        }
    }

    public GifInfoHandle(AssetFileDescriptor afd) throws IOException {
        load(afd.createInputStream());
    }

    public static GifInfoHandle openUri(ContentResolver resolver, Uri uri) throws IOException {
        if ("file".equals(uri.getScheme())) {
            return new GifInfoHandle(uri.getPath());
        }
        return new GifInfoHandle(resolver.openAssetFileDescriptor(uri, "r"));
    }

    private void load(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        if (decoder.read(out.toByteArray()) != GifDecoder.STATUS_OK || decoder.getFrameCount() == 0) {
            throw new GifIOException(GifError.NOT_GIF_FILE.getErrorCode(), null);
        }
    }

    /**
     * Draws frame index (frames are composed from the first one on) into buffer.
     */
    public synchronized void seekToFrame(int index, Bitmap buffer) {
        decoder.resetFrameIndex();
        Bitmap frame = null;
        for (int i = 0; i <= index && i < decoder.getFrameCount(); i++) {
            decoder.advance();
            frame = decoder.getNextFrame();
        }
        if (frame != null) {
            int w = frame.getWidth();
            int h = frame.getHeight();
            int[] pixels = new int[w * h];
            frame.getPixels(pixels, 0, w, 0, 0, w, h);
            buffer.setPixels(pixels, 0, w, 0, 0, w, h);
        }
    }

    /**
     * Draws the frame showing at position ms into buffer.
     */
    public synchronized void seekToTime(int position, Bitmap buffer) {
        int index = 0;
        for (int time = 0; index < decoder.getFrameCount() - 1; index++) {
            time += decoder.getDelay(index);
            if (time > position) {
                break;
            }
        }
        seekToFrame(index, buffer);
    }

    public synchronized boolean reset() {
        decoder.resetFrameIndex();
        return true;
    }

    /**
     * Only stored; nothing here reads it, so looping is not limited, unlike the library, where
     * this count caps how many times the animation plays.
     */
    public void setLoopCount(int loopCount) {
        this.loopCount = loopCount;
    }

    public int getNumberOfFrames() {
        return decoder.getFrameCount();
    }

    /**
     * Sum of the frame delays in ms.
     */
    public int getDuration() {
        int duration = 0;
        for (int i = 0; i < decoder.getFrameCount(); i++) {
            duration += decoder.getDelay(i);
        }
        return duration;
    }

    public int getHeight() {
        return decoder.getHeight();
    }

    public int getWidth() {
        return decoder.getWidth();
    }

    public synchronized void recycle() {
        decoder.clear();
    }

    private static class Frames implements GifDecoder.BitmapProvider {
        @Override
        public Bitmap obtain(int width, int height, Bitmap.Config config) {
            return Bitmap.createBitmap(width, height, config);
        }

        @Override
        public void release(Bitmap bitmap) {
        }

        @Override
        public byte[] obtainByteArray(int size) {
            return new byte[size];
        }

        @Override
        public void release(byte[] bytes) {
        }

        @Override
        public int[] obtainIntArray(int size) {
            return new int[size];
        }

        @Override
        public void release(int[] array) {
        }
    }
}
