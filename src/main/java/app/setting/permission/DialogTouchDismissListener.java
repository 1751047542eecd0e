/*
 * Touch listener that closes a popup dialog on the first touch it sees and clears the fragment's
 * popup-dialog reference, so the fragment no longer holds the closed dialog.
 */
package app.setting.permission;

import android.view.MotionEvent;
import android.view.View;

import com.quanevex.screen.recorder.base.BaseDialog;
import com.quanevex.screen.recorder.ui.fragment.VideoListFragment;

//  DialogTouchDismissListener 监听器类
public class DialogTouchDismissListener implements View.OnTouchListener {

    public final VideoListFragment fragment; // VideoListFragment 实例
    public final BaseDialog dialog; //要被关闭的对话框
    public boolean dismissed; // 避免对话框被重复关闭

    // 构造函数
    public DialogTouchDismissListener(VideoListFragment fragment, BaseDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.dismissed = false;
    }

    // onTouch() 方法
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // One gesture sends several events (down, moves, up). The flag lets only the first event
        // dismiss and clear, and the listener does nothing after that.
        if (!this.dismissed) {
            this.dismissed = true;
            this.dialog.dismiss();
            VideoListFragment.setPopupDialog(fragment, null);
        }
        // Returning false leaves the event unconsumed, so the touched view still handles it.
        return false;
    }
}
