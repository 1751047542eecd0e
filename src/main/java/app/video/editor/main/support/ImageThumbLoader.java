/*
 * Lets Glide turn a FilterThumbnail into a Bitmap: Factory builds the loader, handles accepts only
 * models with an asset path, and buildLoadData returns a fetcher that decodes the asset, runs it
 * through a fresh GPUImage with the model's filter and passes the result to Glide's callback. The
 * model itself serves as the cache key.
 */
package app.video.editor.main.support;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;

import java.io.InputStream;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import lib.videoedit.app.main.thumbnail.FilterThumbnail;

/**
 * Glide loader for filter thumbnails: the asset picture rendered through the filter by GPUImage.
 */
public class ImageThumbLoader implements ModelLoader<FilterThumbnail, Bitmap> {
    public final Context context;

    public ImageThumbLoader(Context context) {
        this.context = context;
    }

    @Override
    public LoadData<Bitmap> buildLoadData(@NonNull final FilterThumbnail model, int width, int height, @NonNull Options options) {
        // ObjectKey relies on FilterThumbnail's equals and hashCode, so equal models share one
        // cached thumbnail. The requested width and height are not used; the bitmap keeps the
        // asset's size.
        return new LoadData<>(new ObjectKey(model), new DataFetcher<Bitmap>() {
            @Override
            public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super Bitmap> callback) {
                // The stream is closed by try-with-resources; any exception, including a missing
                // asset, goes to onLoadFailed instead of escaping.
                try (InputStream in = context.getAssets().open(model.assetPath)) {
                    // A new GPUImage per load, so loads share no filter or image state.
                    GPUImage image = new GPUImage(context);
                    image.setImage(BitmapFactory.decodeStream(in));
                    image.setFilter(model.filterType.createFilter());
                    callback.onDataReady(image.getBitmapWithFilterApplied());
                } catch (Exception e) {
                    callback.onLoadFailed(e);
                }
            }

            // Nothing is held between loads, so cleanup and cancel have no work; cancel does not
            // stop a load already running.
            @Override
            public void cleanup() {
            }

            @Override
            public void cancel() {
            }

            @NonNull
            @Override
            public Class<Bitmap> getDataClass() {
                return Bitmap.class;
            }

            @NonNull
            @Override
            public DataSource getDataSource() {
                // LOCAL tells Glide the data came from the device.
                return DataSource.LOCAL;
            }
        });
    }

    @Override
    public boolean handles(@NonNull FilterThumbnail model) {
        return model.assetPath != null;
    }

    /**
     * Each build makes a new loader holding the same context.
     */
    public static class Factory implements ModelLoaderFactory<FilterThumbnail, Bitmap> {
        public final Context context;

        public Factory(Context context) {
            this.context = context;
        }

        @NonNull
        @Override
        public ModelLoader<FilterThumbnail, Bitmap> build(@NonNull MultiModelLoaderFactory multiFactory) {
            return new ImageThumbLoader(context);
        }

        @Override
        public void teardown() {
        }
    }
}
