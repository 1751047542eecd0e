/*
 * Closes the menu dialog on the first touch it receives. It also clears the anchor view's selected
 * state and drops the fragment's menu-dialog reference.
 */
package app.setting.permission;

import android.view.MotionEvent;
import android.view.View;

import com.quanevex.screen.recorder.base.BaseDialog;
import com.quanevex.screen.recorder.ui.fragment.VideoListFragment;

// VideoListTouchDismissListener 监听器类
public class VideoListTouchDismissListener implements View.OnTouchListener {

    public final VideoListFragment fragment; // VideoListFragment 实例
    public final BaseDialog dialog; //要被关闭的对话框
    public boolean dismissed; // 避免对话框被重复关闭

    // 构造函数
    public VideoListTouchDismissListener(VideoListFragment fragment, BaseDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.dismissed = false;
    }

    // onTouch() 方法
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The flag stops later events of the same gesture, or any later touch, from dismissing
        // again or resetting the state twice.
        if (!this.dismissed) {
            this.dismissed = true;
            this.dialog.dismiss();
            if (VideoListFragment.getAnchorView(fragment) != null) {
                VideoListFragment.getAnchorView(fragment).setSelected(false);
            }
            VideoListFragment.setMenuDialog(fragment, null);
        }
        // Returning false leaves the event unconsumed for the view's own handling.
        return false;
    }
}
