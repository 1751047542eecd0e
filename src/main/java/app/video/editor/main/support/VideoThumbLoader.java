/*
 * Lets Glide turn a MediaFrameTransform into a Bitmap thumbnail. Each load runs decode: it takes
 * one frame of a VideoMedia, or decodes any other media as a picture file, then rotates, mirrors
 * and scales it in one matrix and can crop it to a fraction of its width. A failed decode is
 * reported to Glide instead of thrown.
 */
package app.video.editor.main.support;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.MediaMetadataRetriever;

import androidx.annotation.NonNull;

import b.creator.app.ui.preview.MediaFrameTransform;

import com.bradalio.newvideo.creator.play.VideoMedia;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;

/**
 * Glide loader for clip thumbnails: a video frame (MediaMetadataRetriever) or the picture itself,
 * turned and mirrored like the clip, scaled to the requested width.
 */
public class VideoThumbLoader implements ModelLoader<MediaFrameTransform, Bitmap> {

    /**
     * The requested width and height are ignored; the target width comes from model.width in
     * decode.
     */
    @Override
    public LoadData<Bitmap> buildLoadData(@NonNull final MediaFrameTransform model, int width, int height, @NonNull Options options) {
        return new LoadData<>(new ObjectKey(model), new DataFetcher<Bitmap>() {
            @Override
            public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super Bitmap> callback) {
                try {
                    // decode runs synchronously inside loadData.
                    callback.onDataReady(decode(model));
                } catch (Exception e) {
                    callback.onLoadFailed(e);
                }
            }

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
                return DataSource.LOCAL;
            }
        });
    }

    @Override
    public boolean handles(@NonNull MediaFrameTransform model) {
        // Models without media are declined, so decode can rely on model.media being set.
        return model.media != null;
    }

    public static Bitmap decode(MediaFrameTransform model) throws Exception {
        Bitmap frame;
        if (model.media instanceof VideoMedia) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(model.media.getName());
                // getFrameAtTime takes microseconds, hence × 1000 (2500 becomes 2,500,000);
                // CLOSEST_SYNC returns the nearest sync frame, which may differ from the exact
                // time.
                frame = retriever.getFrameAtTime(model.getFrameTime() * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            } finally {
                // Released in finally, so a bad path in setDataSource does not leave the retriever
                // open.
                retriever.release();
            }
        } else {
            frame = BitmapFactory.decodeFile(model.media.getName());
        }
        // A file that cannot be read or decoded yields null here; throwing makes the load fail.
        if (frame == null) {
            throw new IllegalStateException("no frame: " + model.media.getName());
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(model.media.getRotation());
        if (model.media.isFlipped()) {
            // Applied after the rotation, so the mirror is horizontal in the turned picture.
            matrix.postScale(-1, 1);
        }
        if (model.width > 0) {
            // Divides by the side that ends up horizontal: a 1920×1080 frame turned 90° with width
            // 270 scales by 270/1080 = 0.25, to 270×480.
            float scale = model.width / (float) (model.media.getRotation() % 180 == 0 ? frame.getWidth() : frame.getHeight());
            matrix.postScale(scale, scale);
        }
        // With a matrix, createBitmap places the transformed picture at the origin; filtering
        // smooths the scaling.
        Bitmap shown = Bitmap.createBitmap(frame, 0, 0, frame.getWidth(), frame.getHeight(), matrix, true);
        if (model.scaleX < 1) {
            // Keeps the left part: 270 px wide with scaleX 0.5 gives 135 px, and never less than
            // 1.
            shown = Bitmap.createBitmap(shown, 0, 0, Math.max(1, (int) (shown.getWidth() * model.scaleX)), shown.getHeight());
        }
        return shown;
    }

    public static class Factory implements ModelLoaderFactory<MediaFrameTransform, Bitmap> {

        /**
         * The context is not kept; the loader holds no state.
         */
        public Factory(Context context) {
        }

        @NonNull
        @Override
        public ModelLoader<MediaFrameTransform, Bitmap> build(@NonNull MultiModelLoaderFactory multiFactory) {
            return new VideoThumbLoader();
        }

        @Override
        public void teardown() {
        }
    }
}
