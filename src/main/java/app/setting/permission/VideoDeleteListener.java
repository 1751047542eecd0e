/*
 * Confirm-dialog callback that deletes a video. It first lets the fragment drop an entry whose
 * file is gone; otherwise it deletes the file, then the list entry.
 */
package app.setting.permission;

import java.io.File;

import app.ui.dialog.ConfirmCallback;
import app.video.db.VideoItem;

import com.quanevex.screen.recorder.base.BaseDialog;
import com.quanevex.screen.recorder.ui.fragment.VideoListFragment;

// 删除视频的监听器类
public class VideoDeleteListener implements ConfirmCallback {
    public final VideoListFragment fragment; //VideoListFragment 的引用

    // 构造函数
    public VideoDeleteListener(VideoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm(BaseDialog dialog, VideoItem item) {
        File file;
        // When removeIfMissing returns true, nothing else happens here.
        if(!VideoListFragment.removeIfMissing(fragment, item)) {
            file = new File(item.path);
            // The entry is removed only after the file is actually deleted. A failed delete keeps
            // the entry, so the list still shows the file that remains on disk.
            if (file.delete()) {
                // 删除对应的视频项
                VideoListFragment.getViewModel(fragment).delete(item);
            }
        }
    }

    @Override
    public void onCancel(BaseDialog dialog, VideoItem item) {
        // 取消删除
    }
}
