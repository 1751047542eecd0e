package app.videoedit.listeners.permission;

import android.content.DialogInterface;

/**
 * "Allow" of the rationale dialog: asks the system for the permissions.
 */
public class PermissionAllowListener implements DialogInterface.OnClickListener {
    public final MediaPermissionRequest.PermissionRequestCallback callback;

    public PermissionAllowListener(MediaPermissionRequest request, MediaPermissionRequest.PermissionRequestCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        callback.request();
    }
}
