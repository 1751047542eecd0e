/*
 * Tells the grid how many columns each image-list position spans by asking the fragment's adapter,
 * so the adapter alone decides each row's width.
 */
package app.setting.permission;

import androidx.recyclerview.widget.GridLayoutManager;

import com.quanevex.screen.recorder.ui.fragment.ImageListFragment;

// 图片列表的跨度查询：有适配器时由适配器决定每项的跨度，否则返回 1
public class ImageSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final ImageListFragment fragment;

    public ImageSpanSizeLookup(ImageListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getSpanSize(int position) {
        if (ImageListFragment.getAdapter(fragment) != null) {
            return ImageListFragment.getAdapter(fragment).getItemLayoutType(position);
        }
        // Without an adapter, each position takes one column.
        return 1;
    }
}
