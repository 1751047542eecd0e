/*
 * Scan listener that keeps a ShareSaveTaskHolder and, on a non-null Uri, sends the video through
 * that holder's activity; a null Uri is ignored.
 */
package app.video.saver;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.bradalio.newvideo.creator.save.ShareActivity;

/**
 * 外部分享目录扫描监听
 */
public class ShareOuterScanListener implements MediaScannerConnection.OnScanCompletedListener {

    public final ShareActivity.ShareSaveTaskHolder task;

    public ShareOuterScanListener(ShareActivity.ShareSaveTaskHolder task) {
        this.task = task;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        if (uri != null) {
            ShareActivity.sendVideoFor(task.activity, uri);
        }
    }
}
