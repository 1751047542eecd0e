/*
 * Touch listener that shows the fragment's menu for every touch event while an anchor view exists.
 * The menu is centred horizontally on the anchor and placed vertically from the touched view's
 * position.
 */
package app.setting.permission;

import android.view.MotionEvent;
import android.view.View;

import com.quanevex.screen.recorder.ui.fragment.VideoListFragment;

// 视频列表拖动监听器类
public class VideoListDragListener implements View.OnTouchListener {
    public final VideoListFragment fragment; // VideoListFragment 实例
    // 构造函数
    public VideoListDragListener(VideoListFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (VideoListFragment.getAnchorView(fragment) != null) {
            // 获取手指的位置
            float rawY = event.getRawY();
            // 计算遮罩视图半高与手指在视图内 y 坐标的偏移量
            float y = event.getY();
            // rawY plus offsetY equals the touched view's top on screen plus half the mask height.
            // For example, rawY 530, y 30 and mask height 200 give 530 + (100 - 30) = 600,
            // wherever the finger sits in the view.
            float offsetY = (VideoListFragment.getMaskView(fragment).getHeight() / 2.0f) - y;
            // 以锚点视图的水平中心显示菜单
            int x = VideoListFragment.getAnchorView(fragment).getLeft();
            int x1 = VideoListFragment.getAnchorView(fragment).getRight();
            // The centre x is the midpoint of the anchor's left and right edges, e.g. 100 and 300
            // give 200. These edges are relative to the anchor's parent.
            VideoListFragment.showMenu(fragment, (x + x1) / 2f, rawY + offsetY);
        }
        // Returning true consumes every event, even when no anchor exists, so the view's own touch
        // handling never runs.
        return true;
    }
}
