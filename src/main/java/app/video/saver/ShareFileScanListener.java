/*
 * Scan listener that asks ShareActivity to send the video to an app once the scan yields a Uri; a
 * null Uri is ignored.
 */
package app.video.saver;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.bradalio.newvideo.creator.save.ShareActivity;

/**
 * 文件扫描目录监听
 */
public class ShareFileScanListener implements MediaScannerConnection.OnScanCompletedListener {

    public final ShareActivity activity;
    public final String path;

    public ShareFileScanListener(ShareActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        if (uri != null) {
            // This uses the path given to the constructor, not the path argument that the scanner
            // reports.
            ShareActivity.sendVideoToAppFor(activity, this.path, uri);
        }
    }
}
