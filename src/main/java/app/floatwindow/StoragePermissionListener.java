/*
 * Ends the permission flow started by FloatPermissionHelper. It passes the storage and microphone
 * result to the helper's Callback if one is set, and on a grant it also applies the one-time
 * recorder defaults.
 */
package app.floatwindow;

import common.util.PermissionRequest;
import common.util.Toast2;

import com.quanevex.screen.recorder.R;

public class StoragePermissionListener implements PermissionRequest.PermissionListener{
    public final FloatPermissionHelper host;

    public StoragePermissionListener(FloatPermissionHelper host) {
        this.host = host;
    }

    @Override
    public void onGranted() {
        if (host.callback != null) {
            host.callback.onGranted();
        }
        // The defaults are written after the callback has already run.
        FloatPermissionHelper.setDefaultRecorder();
    }

    @Override
    public void onDenied() {
        Toast2.show(R.string.storage_permission_denied);
        if (host.callback != null) {
            host.callback.onDenied();
        }
    }
}
