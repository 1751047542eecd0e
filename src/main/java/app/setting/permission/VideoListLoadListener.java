/*
 * Menu callback that stores the chosen time range as the fragment's record source. It saves the
 * current video through the view model when both exist, then clears the menu dialog reference.
 */
package app.setting.permission;

import app.floatwindow.TimeRange;
import app.ui.dialog.ActionMenuCallback;

import com.quanevex.screen.recorder.ui.fragment.VideoListFragment;

// VideoListLoadListener 监听类
public class VideoListLoadListener implements ActionMenuCallback {

    public final VideoListFragment fragment; // VideoListFragment类的实例

    // 构造函数
    public VideoListLoadListener(VideoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAction(TimeRange range) {
        // 保存所选结果
        VideoListFragment.setRecordSource(fragment, range);
        // If either is null, the range is still stored but nothing is saved.
        if (VideoListFragment.getCurrentVideo(fragment) != null && VideoListFragment.getViewModel(fragment) != null) {
            VideoListFragment.getViewModel(fragment).update(VideoListFragment.getCurrentVideo(fragment));
        }
        // The reference is cleared in every case, after any update.
        VideoListFragment.setMenuDialog(fragment, null);
    }
}
