/*
 * Receives the media scanner's completion callback and passes the new content URI to
 * DraftActivity.addFileFromUri. A null URI, which means the scan produced nothing, is ignored.
 */
package app.draft.ui;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.bradalio.newvideo.creator.draft.DraftActivity;

/**
 * @desc 媒体扫描完成监听
 */
public class FileScanListener implements MediaScannerConnection.OnScanCompletedListener {
    public final DraftActivity activity;

    public FileScanListener(DraftActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        if (uri == null) {
            return;
        }
        DraftActivity.addFileFromUri(this.activity, uri);
    }
}
