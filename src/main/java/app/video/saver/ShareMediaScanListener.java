/*
 * Scan listener that opens the scanned video for viewing through ShareActivity once the scanner
 * returns a Uri; when the scan yields no Uri, nothing happens.
 */
package app.video.saver;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.bradalio.newvideo.creator.save.ShareActivity;

/**
 * 媒体扫描监听
 */
public class ShareMediaScanListener implements MediaScannerConnection.OnScanCompletedListener {

    public final ShareActivity activity;

    public ShareMediaScanListener(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        if (uri != null) {
            ShareActivity.viewVideoFor(activity, uri);
        }
    }
}
