/*
 * Three ways of opening a GifInfoHandle: from an app resource, from an asset, or from a file path.
 * Callers such as GifFrameSource depend only on open, and each call creates a fresh handle.
 */
package media.gif;

import android.content.res.AssetManager;
import android.content.res.Resources;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.RawRes;

import java.io.IOException;

import pl.droidsonroids.gif.GifIOException;
import pl.droidsonroids.gif.GifInfoHandle;

public abstract class GifSource {
    /**
     * Each call opens a new handle; failures surface as IOException.
     */
    public abstract GifInfoHandle open() throws IOException;

    public static class ResourceGifSource extends GifSource {
        public final Resources resources;
        public final int resId;

        public ResourceGifSource(@NonNull Resources resources, @DrawableRes @RawRes int resId) {
            this.resources = resources;
            this.resId = resId;
        }

        @Override
        public GifInfoHandle open() throws IOException {
            // Opens the resource through a file descriptor rather than a stream.
            return new GifInfoHandle(resources.openRawResourceFd(resId));
        }
    }

    public static final class AssetGifSource extends GifSource {
        public final AssetManager assets;
        public final String assetPath;

        public AssetGifSource(@NonNull AssetManager assets, @NonNull String assetPath) {
            this.assets = assets;
            this.assetPath = assetPath;
        }

        @Override
        public GifInfoHandle open() throws IOException {
            // Like the resource source, the asset is read through a file descriptor.
            return new GifInfoHandle(assets.openFd(assetPath));
        }
    }

    public static final class FileGifSource extends GifSource {
        public final String path;

        public FileGifSource(@NonNull String path) {
            this.path = path;
        }

        /**
         * The narrower GifIOException is allowed because it is a subtype of IOException.
         */
        @Override
        public GifInfoHandle open() throws GifIOException {
            return new GifInfoHandle(path);
        }
    }
}
