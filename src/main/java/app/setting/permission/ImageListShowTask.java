/*
 * Holds the failed grouping task only to reach its fragment. The placeholder lookup is
 * null-checked, so a missing placeholder is skipped.
 */
package app.setting.permission;

import android.view.View;

import com.quanevex.screen.recorder.ui.fragment.ImageListFragment;

/*
加载图像分组失败时执行：如果占位视图存在，则将其设置为可见。
 */
public class ImageListShowTask implements Runnable {
    public final ImageGroupLoadTask task;

    public ImageListShowTask(ImageGroupLoadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (ImageListFragment.getPlaceholderView(task.fragment) != null) {
            ImageListFragment.getPlaceholderView(task.fragment).setVisibility(View.VISIBLE);
        }
    }
}
