/*
 * Dialog asking for the float-window permission. Showing it logs an event. A button click closes
 * it, reports which button was pressed, and lets the callback continue the guide flow. Dismissal
 * reports a back event through PermissionDismissListener.
 */
package app.ui.dialog;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.floatwindow.GuideDialogCallback;
import app.recorder.util.RecorderUtils;

import com.quanevex.screen.recorder.R;
import com.quanevex.screen.recorder.base.BaseDialog;
import com.quanevex.screen.recorder.base.BaseDialogFragment;

// 权限对话框类
public final class PermissionDialog extends BaseDialogFragment.Builder<PermissionDialog> {

    /**
     * Must be a GuideDialogCallback, since both the click handler and the dismiss listener cast to
     * that type.
     */
    public PermissionCallback callback; // 回调接口对象

    // 构造函数
    public PermissionDialog(FragmentActivity activity) {
        super(activity);

        // 设置布局
        setLayoutRes(R.layout.dialog_permission_layout);

        // 为按钮设置点击事件监听器
        findView(R.id.id_close_btn).setOnClickListener(this::onButtonClick);
        findView(R.id.id_allow_btn).setOnClickListener(this::onButtonClick);

        // 设置可取消
        setCancelable(true);

        // 设置关闭监听器
        setDismissListener(new PermissionDismissListener(this));
    }

    // 当按钮点击时的回调方法
    public final void onButtonClick(View view) {
        // The dialog closes before the null check, so it closes even when no callback is set.
        fragment.dismissAllowingStateLoss();
        if (callback == null) {
            return;
        }

        // 根据不同的按钮执行不同的操作
        switch (view.getId()) {
            // Each button reports its own event value. Close goes on to the second guide, while
            // allow asks for the overlay permission through the callback's host.
            case R.id.id_close_btn:
                RecorderUtils.reportEventValue("premission_allow_event", "premission_allow_event", "close");
                ((GuideDialogCallback) callback).onConfirm();
                break;
            case R.id.id_allow_btn:
                RecorderUtils.reportEventValue("premission_allow_event", "premission_allow_event", "allow");
                ((GuideDialogCallback) callback).host.requestFirstGuide();
                break;
        }
    }

    // 显示权限对话框
    @Override
    public BaseDialog show() {
        try {
            // A failure in event reporting is printed and does not stop the dialog from showing.
            RecorderUtils.reportEvent("float_permission_show");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.show();
    }
}
