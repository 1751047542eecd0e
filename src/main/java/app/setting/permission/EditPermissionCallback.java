/*
 * Receives the permission result for one chosen edit function. When the permission is granted it
 * starts that function on the fragment; a denial does nothing.
 */
package app.setting.permission;

import app.floatwindow.FloatPermissionHelper;

import com.quanevex.screen.recorder.ui.fragment.EditFragment;

// EditPermissionCallback监听类实现 FloatPermissionHelper.Callback 接口
public class EditPermissionCallback implements FloatPermissionHelper.Callback {
    public final EditPermissionRequester requester; // EditPermissionRequester 实例的引用
    /**
     * Holds the function label that the requester received, which onGranted hands to
     * startFunction.
     */
    public final String permission; // 权限

    public EditPermissionCallback(EditPermissionRequester requester, String permission) {
        this.requester = requester;
        this.permission = permission;
    }

    @Override
    public void onGranted() {
        requester.fragment.startFunction(permission);
    }

    @Override
    public void onDenied() {
    }
}
