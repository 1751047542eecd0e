/*
 * Scan-completion listener for MediaScannerConnection, built from a RecorderService;
 * onScanCompleted gets the scanned path and URI and takes no action.
 */
package app.recorder.callbacks;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.quanevex.screen.recorder.service.RecorderService;

public class RecorderMediaScanListener implements MediaScannerConnection.OnScanCompletedListener {

	public RecorderMediaScanListener(final RecorderService service) {
	}

	@Override
	public void onScanCompleted(final String path, final Uri uri) {
	}
}
