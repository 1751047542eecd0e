/*
 * Ends a pending permission request as refused: the click goes to the callback's deny, which
 * reports every permission denied.
 */
package app.videoedit.listeners.permission;

import android.content.DialogInterface;

/**
 * "Deny" of the rationale dialog: the request ends refused.
 */
public class PermissionDenyListener implements DialogInterface.OnClickListener {
    public final MediaPermissionRequest.PermissionRequestCallback callback;

    /**
     * The request is not kept; only the callback is used.
     */
    public PermissionDenyListener(MediaPermissionRequest request, MediaPermissionRequest.PermissionRequestCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        callback.deny();
    }
}
