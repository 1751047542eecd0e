package app.ui.dialog;

// 定义 PermissionCallback 接口
public interface PermissionCallback {

    void onConfirm();
}
