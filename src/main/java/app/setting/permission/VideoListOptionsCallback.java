/*
 * Carries the video list fragment for the options dialog. VideoOptionsDialog and
 * ListDismissListener cast their callback to this type to reach the fragment.
 */
package app.setting.permission;

import app.ui.dialog.OptionsCallback;

import com.quanevex.screen.recorder.ui.fragment.VideoListFragment;

// 视频选项对话框的回调实现
public class VideoListOptionsCallback implements OptionsCallback {

    public final VideoListFragment fragment; // 视频列表 Fragment 对象的引用

    // 构造函数
    public VideoListOptionsCallback(VideoListFragment fragment) {
        this.fragment = fragment;
    }
}
