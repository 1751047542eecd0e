/*
 * Holds a video list fragment as a ListCallback. It declares no methods of its own and only
 * carries that reference.
 */
package app.setting.permission;

import app.floatwindow.ListCallback;

import com.quanevex.screen.recorder.ui.fragment.VideoListFragment;

// ListCallback 监听器类的定义
public class VideoListResultListener implements ListCallback {
    public final VideoListFragment fragment; //传递VideoListFragment 的引用

    // 初始化 fragment 成员
    public VideoListResultListener(VideoListFragment fragment) {
        this.fragment = fragment;
    }
}
