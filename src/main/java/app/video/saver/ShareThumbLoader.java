package app.video.saver;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bradalio.newvideo.creator.save.ShareActivity;

/**
 * load thumbnail for video covers
 */
public class ShareThumbLoader implements MediaScannerConnection.OnScanCompletedListener {

    public final ShareActivity activity;


    public ShareThumbLoader(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        // Only a non-null scan result is loaded into the activity's thumbnail view, on the UI
        // thread: the scanner calls back on its own.
        if (uri != null) {
            activity.runOnUiThread(() -> Glide.with(activity).asDrawable().load(uri).into(ShareActivity.getThumbnail(activity)));
        }
    }
}
