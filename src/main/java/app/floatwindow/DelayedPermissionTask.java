/*
 * Runs after the delay set by DelayedPermissionListener and reads the permission state again, so a
 * denial reported too early becomes a grant if PermissionRequest.isGranted() now returns true.
 */
package app.floatwindow;

import android.os.Build;

import common.util.PermissionRequest;

public class DelayedPermissionTask implements Runnable {

    public final DelayedPermissionListener mListener;

    public DelayedPermissionTask(DelayedPermissionListener listener) {
        mListener = listener;
    }

    @Override
    public void run() {
        // Below Android 6 (M) the check is skipped and the delegate always gets onDenied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && PermissionRequest.isGranted()) {
            if (mListener.mDelegate != null) {
                mListener.mDelegate.onGranted();
            }
        } else {
            if (mListener.mDelegate != null) {
                mListener.mDelegate.onDenied();
            }
        }
    }
}
