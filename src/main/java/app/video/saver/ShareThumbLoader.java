package app.video.saver;

import android.media.MediaScannerConnection;
import android.net.Uri;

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
        // Only a non-null scan result is loaded. The request gets the uri and flag L and is then
        // applied to the activity's thumbnail view.
        if (uri != null) {
            b.c.a.h_2 request = b.c.a.b_2.a(activity).c();
            request.F = uri;
            request.L = true;
            request.a(ShareActivity.getThumbnail(activity));
        }
    }
}
