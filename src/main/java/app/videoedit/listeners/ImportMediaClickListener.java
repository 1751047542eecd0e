/*
 * Opens the media picker from the home screen, asking for storage read and write permissions first
 * when they are missing. On each tap it loads the activity, the permission array and the request
 * code into the shared helper held by HomeActivity, then checks them. It then takes one of three
 * paths: it starts MediaPickerActivity, makes a direct system request, or shows a rationale dialog
 * whose buttons are handled by PermissionAllowListener and PermissionDenyListener.
 */
package app.videoedit.listeners;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.bradalio.newvideo.creator.HomeActivity;
import com.bradalio.newvideo.creator.R;
import com.bradalio.newvideo.creator.picker.MediaPickerActivity;

import app.videoedit.listeners.permission.MediaPermissionRequest;
import app.videoedit.listeners.permission.PermissionAllowListener;
import app.videoedit.listeners.permission.PermissionDenyListener;
import app.videoedit.listeners.permission.PermissionUtils;

public class ImportMediaClickListener implements View.OnClickListener {

    public final HomeActivity activity;

    public ImportMediaClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The helper is shared and reused, so its activity, permissions and request code are set
        // again on every tap before any check reads them.
        HomeActivity.getHelper(activity).setActivity(activity);
        MediaPermissionRequest mPermissionHelper = HomeActivity.getHelper(activity);
        mPermissionHelper.permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // ActivityCompat passes 18 back as the request code in the activity's permission result
        // callback.
        mPermissionHelper.requestCode = 18;

        MediaPermissionRequest checkHelper = HomeActivity.getHelper(activity);
        Activity checkActivity = checkHelper.activity;
        String[] checkPermissions;
        boolean granted;
        // With no activity or permission array set, the check counts as not granted and falls
        // through to the request branches.
        if (checkActivity != null && (checkPermissions = checkHelper.permissions) != null) {
            granted = PermissionUtils.hasPermissions(checkActivity, checkPermissions);
        } else {
            granted = false;
        }

        // 已有权限,启动 媒体选择器页
        if (granted) {
            Activity ac = activity;
            Intent intent = new Intent(ac, MediaPickerActivity.class);
            ac.startActivity(intent);
        } else {
            MediaPermissionRequest permissionRequest = HomeActivity.getHelper(activity);

            // When PermissionUtils reports that no rationale is needed, the system request is made
            // straight away; otherwise the rationale dialog comes first.
            if (!PermissionUtils.shouldShowRationale(permissionRequest.activity, permissionRequest.permissions)) {
                // 无权限无弹窗
                Activity activity = permissionRequest.activity;
                // A null activity in the helper makes this branch do nothing.
                if (activity != null) {
                    String[] permissions = permissionRequest.permissions;
                    int requestCode = permissionRequest.requestCode;
                    ActivityCompat.requestPermissions(activity, permissions, requestCode);
                }
            } else {
                // 权限申请对话框
                Activity activity = permissionRequest.activity;
                String[] permissions = permissionRequest.permissions;
                int requestCode = permissionRequest.requestCode;
                // The callback carries the same activity, permissions and request code for the two
                // button listeners; its last argument is null.
                MediaPermissionRequest.PermissionRequestCallback callback = new MediaPermissionRequest.PermissionRequestCallback(activity, permissions, requestCode, null);
                int rationaleId = R.string.permission_rationale;
                // Because setCancelable is false, back presses and outside taps cannot close the
                // dialog; it stays up until allow or deny is pressed.
                new AlertDialog.Builder(permissionRequest.activity).setPositiveButton(R.string.button_allow, new PermissionAllowListener(permissionRequest, callback)).setNegativeButton(R.string.button_deny, new PermissionDenyListener(permissionRequest, callback)).setCancelable(false).setMessage(rationaleId).show();
            }

        }
    }
}
