/*
 * When the video options dialog closes, clears the list fragment's popup-dialog reference so the
 * fragment no longer points at it. The callback is read at dismiss time and must be a
 * VideoListOptionsCallback.
 */
package app.ui.dialog;

import com.quanevex.screen.recorder.base.BaseDialog;
import com.quanevex.screen.recorder.ui.fragment.VideoListFragment;

import app.setting.permission.VideoListOptionsCallback;

// 列表关闭监听器类
public class ListDismissListener implements BaseDialog.DismissListener {

    public final VideoOptionsDialog owner; // 视频选项对话框的引用

    // 构造函数
    public ListDismissListener(VideoOptionsDialog owner) {
        this.owner = owner;
    }

    // 当对话框关闭时的回调方法
    @Override
    public void onDismiss(BaseDialog dialog) {
        // 如果回调不为空，清除视频列表的弹出对话框引用
        OptionsCallback callback = owner.callback;
        if (callback != null) {
            VideoListFragment.setPopupDialog(((VideoListOptionsCallback) callback).fragment, null);
        }
    }
}
