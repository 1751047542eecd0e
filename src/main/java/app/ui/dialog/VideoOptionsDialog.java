/*
 * Popup menu for one video with rename, delete and share buttons. Each click closes the popup and
 * clears the list fragment's popup-dialog reference. It then opens the rename dialog, opens the
 * delete confirmation, or shares the file, reaching the fragment through the
 * VideoListOptionsCallback. Dismissal also clears that reference through ListDismissListener.
 */
package app.ui.dialog;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.floatwindow.FileSharer;
import app.setting.permission.VideoListOptionsCallback;
import app.video.db.VideoItem;

import com.quanevex.screen.recorder.R;
import com.quanevex.screen.recorder.base.BaseDialogFragment;
import com.quanevex.screen.recorder.ui.fragment.VideoListFragment;

import java.io.File;

// 视频选择对话框类
public final class VideoOptionsDialog extends BaseDialogFragment.Builder<VideoOptionsDialog> {

    /**
     * Must be a VideoListOptionsCallback, since each button branch and ListDismissListener cast to
     * that type.
     */
    public OptionsCallback callback; // 回调接口对象
    /**
     * The video the buttons act on; set it before the popup is shown.
     */
    public VideoItem videoItem; // 视频项对象

    // 构造函数
    public VideoOptionsDialog(FragmentActivity activity) {
        super(activity);

        // 设置布局为 dialog_video_list_options_layout，设置可取消对话框
        setLayoutRes(R.layout.dialog_video_list_options_layout);
        setCancelable(true);
        // 点击外部可取消
        canceledOnTouchOutside = true;
        // The field covers a dialog built later. If the dialog already exists and is cancelable,
        // the setting is applied to it directly.
        if (isCreated() && cancelable) {
            dialog.setCanceledOnTouchOutside(true);
        }
        // 关闭背景变暗
        backgroundDimEnabled = false;
        // Same pattern for the dim setting: it is stored for later creation and applied now if the
        // dialog exists.
        if (isCreated()) {
            dialog.setBackgroundDimEnabled(false);
        }
        setStyle(R.style.Toast_Frame);

        // 为按钮设置点击事件监听器
        findView(R.id.id_rename_btn).setOnClickListener(this::onButtonClick);
        findView(R.id.id_delete_btn).setOnClickListener(this::onButtonClick);
        findView(R.id.id_share_btn).setOnClickListener(this::onButtonClick);

        // 设置关闭监听器
        setDismissListener(new ListDismissListener(this));
    }

    // 当按钮点击时的回调方法
    public final void onButtonClick(View view) {
        OptionsCallback callback;
        VideoItem videoItem;
        // Dismissing first means the popup closes even when no callback is set.
        fragment.dismissAllowingStateLoss(); //关闭当前对话框

        // 如果没有设置回调对象，则直接返回
        if (this.callback == null) {
            return;
        }

        // 根据不同的按钮执行不同的操作
        switch (view.getId()) {
            case R.id.id_rename_btn:
                // 重命名视频
                callback = this.callback;
                if (callback != null) {
                    videoItem = this.videoItem;
                    VideoListFragment listFragment = ((VideoListOptionsCallback) callback).fragment;
                    // The reference is cleared before the next dialog opens, since this popup is
                    // already closing.
                    VideoListFragment.setPopupDialog(listFragment, null);
                    try {
                        // If the rename dialog fails to open, the error is printed and the popup
                        // stays closed.
                        VideoListFragment.showRenameDialog(listFragment, videoItem);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.id_delete_btn:
                // 删除视频确认对话框
                callback = this.callback;
                if (callback != null) {
                    videoItem = this.videoItem;
                    VideoListFragment listFragment = ((VideoListOptionsCallback) callback).fragment;
                    VideoListFragment.setPopupDialog(listFragment, null);
                    try {
                        VideoListFragment.showConfirmDialog(listFragment, videoItem);
                    } catch (Exception e) {

                    }
                }
                break;
            case R.id.id_share_btn:
                // 分享视频
                callback = this.callback;
                if (callback != null) {
                    videoItem = this.videoItem;
                    VideoListFragment listFragment = ((VideoListOptionsCallback) callback).fragment;
                    VideoListFragment.setPopupDialog(listFragment, null);
                    // If the file is gone, removeIfMissing handles the entry and nothing is
                    // shared.
                    if(!VideoListFragment.removeIfMissing(listFragment, videoItem)) {
                        try {
                            FileSharer.share(new File(videoItem.path), false);
                        } catch (Exception e) {

                        }
                    }
                }
                break;
        }
    }
}
