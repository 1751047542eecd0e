/*
 * Reacts to the result of a permission request. When permission is granted, it launches
 * MediaProjectionRequestActivity with argument 1 or 2, chosen by the constructor flag, and writes
 * a log entry; when permission is denied, it does nothing.
 */
package app.recorder.ui;

import common.util.PermissionRequest;

import com.blankj.utilcode.util.LogUtils;

import com.quanevex.screen.recorder.recorder.RecorderManager;

/**
 * 相应 申请权限 回调
 */
public class PermissionCallback implements PermissionRequest.PermissionListener {

    public final boolean flag;

    public PermissionCallback(RecorderManager manager, boolean flag){
        this.flag = flag;
    }

    @Override
    public void onGranted() {
        if(flag){
            RecorderManager.MediaProjectionRequestActivity.launch(1);
            LogUtils.log(6, "tag", new Object[]{"2222"});
        }
        else {
            RecorderManager.MediaProjectionRequestActivity.launch(2);
            LogUtils.log(6, "tag", new Object[]{"3333"});
        }
    }

    @Override
    public void onDenied() {
    }
}
