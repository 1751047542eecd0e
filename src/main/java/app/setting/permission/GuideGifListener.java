/*
 * Glide listener for the guide GIF. When the animation loads, it is stored on the guide fragment,
 * given its intrinsic loop count and paused, so playback waits until other code starts it.
 */
package app.setting.permission;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.quanevex.screen.recorder.ui.fragment.GuideFragment;

// 指南 GIF 监听器类，实现 Glide 库中的 RequestListener 接口
public class GuideGifListener implements RequestListener<GifDrawable> {

    public final GuideFragment fragment; // 指南片段类的实例

    //构造函数
    public GuideGifListener(GuideFragment fragment) {
        this.fragment = fragment;
    }

    // 图像加载失败时的处理
    @Override
    public boolean onLoadFailed(@Nullable GlideException error, Object model, Target<GifDrawable> target, boolean isFirstResource) {
        // Returning false lets Glide go on with its default failure handling on the target.
        return false;
    }

    /*
    图片加载成功处理
     */
    @Override
    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
        GuideFragment.setGifDrawable(fragment, resource); // 保存 GIF 图像的绘图对象
        // Loop count 0 is Glide's intrinsic setting, so the GIF loops as many times as its own
        // data says.
        GuideFragment.getGifDrawable(fragment).setLoopCount(0); // 设置循环次数为 0
        GuideFragment.getGifDrawable(fragment).stop(); // 停止播放 GIF 动画
        // Returning false lets Glide still deliver the drawable to the target, so it is displayed,
        // but stopped.
        return false;
    }
}
