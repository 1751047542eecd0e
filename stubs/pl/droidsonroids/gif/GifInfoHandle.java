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
 * native code that does not load on the JVM and whose class is package-private: the members
 * media.gif calls, under the names it calls them by, decoding with Glide's Java GIF decoder.
 */
public class GifInfoHandle {
    private final StandardGifDecoder decoder = new StandardGifDecoder(new Frames());
    private int loopCount;

    public GifInfoHandle(String path) throws GifIOException {
        try {
            load(new FileInputStream(path));
        } catch (IOException e) {
            throw new GifIOException(GifError.OPEN_FAILED.getErrorCode(), path);
        }
    }

    public GifInfoHandle(AssetFileDescriptor afd) throws IOException {
        load(afd.createInputStream());
    }

    /**
     * openUri: a file Uri is read from its path, any other through the resolver.
     */
    public static GifInfoHandle a(ContentResolver resolver, Uri uri) throws IOException {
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
     * seekToFrame: draws frame index (frames composed from the first one) into buffer.
     */
    public synchronized void a(int index, Bitmap buffer) {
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
     * seekToFrame, as the drawable's task calls it.
     */
    public void b(int index, Bitmap buffer) {
        a(index, buffer);
    }

    /**
     * reset: rewinds to the first frame.
     */
    public synchronized boolean q() {
        decoder.resetFrameIndex();
        return true;
    }

    /**
     * setLoopCount.
     */
    public void b(int loopCount) {
        this.loopCount = loopCount;
    }

    /**
     * getNumberOfFrames.
     */
    public int e() {
        return decoder.getFrameCount();
    }

    /**
     * getHeight.
     */
    public int f() {
        return decoder.getHeight();
    }

    /**
     * getWidth.
     */
    public int l() {
        return decoder.getWidth();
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
