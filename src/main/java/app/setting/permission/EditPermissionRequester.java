/*
 * Gates each edit function behind the storage and microphone permissions. It builds a callback
 * that starts the function on grant, then either asks through FloatPermissionHelper or, on older
 * Android versions, grants at once.
 */
package app.setting.permission;

import android.os.Build;

import androidx.fragment.app.FragmentActivity;

import app.floatwindow.FloatPermissionHelper;

import com.quanevex.screen.recorder.ui.fragment.EditFragment;

// 编辑权限请求者类
public class EditPermissionRequester implements EditFragment.FuncSelectCallback {
    public final EditFragment fragment; //传递 EditFragment 的引用

    // 初始化 fragment 成员
    public EditPermissionRequester(EditFragment fragment) {
        this.fragment = fragment;
    }

    // 实现 FuncSelectCallback 接口的方法：先请求权限，再执行所选功能
    @Override
    public void requestPermission(String permission) {
        try {
            FragmentActivity activity = fragment.getActivity();
            EditPermissionCallback callback = new EditPermissionCallback(this, permission);
            // From API 23, dangerous permissions are granted at runtime, so the helper asks and
            // the callback decides. Below that level they are granted at install, so the defaults
            // are set and onGranted runs directly.
            if (Build.VERSION.SDK_INT >= 23) {
                new FloatPermissionHelper(activity, callback).requestStorageAndMic();
                return;
            }
            FloatPermissionHelper.setDefaultOverlay();
            FloatPermissionHelper.setDefaultRecorder();
            callback.onGranted();
        } catch (Exception e) {
            // Any failure while requesting still starts the function, so an error in the request
            // does not block the chosen function.
            e.printStackTrace();
            fragment.startFunction(permission);
        }
    }
}
