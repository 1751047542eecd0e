/*
 * Wraps another permission listener: a grant is passed straight through, while a denial is checked
 * again on the main thread 500 ms later by a DelayedPermissionTask.
 */
package app.floatwindow;

import android.os.Handler;
import android.os.Looper;

import common.util.PermissionRequest;

public class DelayedPermissionListener implements PermissionRequest.PermissionListener {

    /**
     * May be null; both this class and DelayedPermissionTask check it before calling.
     */
    public PermissionRequest.PermissionListener mDelegate;

    public DelayedPermissionListener(PermissionRequest.PermissionListener delegate) {
        mDelegate = delegate;
    }

    @Override
    public void onGranted() {
        if (mDelegate != null) {
            mDelegate.onGranted();
        }
    }

    @Override
    public void onDenied() {
        // Delay 500 millis
        new Handler(Looper.getMainLooper()).postDelayed(
                new DelayedPermissionTask(this), 500L);
    }
}
