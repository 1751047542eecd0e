/*
 * Builds the final image list for display from the grouped list and the task's source list. It
 * adds one trailing guide item, then submits the result to the fragment's adapter when one exists.
 */
package app.setting.permission;

import app.database.image.ImageItem;

import com.quanevex.screen.recorder.ui.fragment.ImageListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 这是一个实现Runnable接口的类，用于将一组图像提交给ImageListFragment类中的ImageListAdapter。
 */
public class ImageListSubmitTask implements Runnable {
    public final List items;
    public final ImageGroupLoadTask task;

    /**
     * 1.将分组后的列表复制到新列表中。
     * 2.列表不为空时在末尾添加 "HowToUse" 项，其更新时间取原始列表最后一项的更新时间，原始列表为空时取当前时间；
     * 否则添加 "HowToUse_Intro" 项。
     * 3.适配器存在时将新列表提交给它。
     */
    public ImageListSubmitTask(ImageGroupLoadTask task, List items) {
        this.task = task;
        this.items = items;
    }

    @Override
    public void run() {
        // A fresh copy is submitted, so neither the grouped list nor the source list is changed by
        // the added guide item.
        List<ImageItem> list = new ArrayList<>();
        list.addAll(items);
        if (items.size() > 0) {
            ImageItem item = new ImageItem();
            item.name = "HowToUse";
            item.path = "";
            // The timestamp comes from the source list (task.items), not the grouped one. Source
            // images ending at updateTime 5000 give the guide 5000.
            if (task.items.size() > 0) {
                item.updateTime = ((ImageItem) task.items.get(task.items.size() - 1)).updateTime;
            } else {
                item.updateTime = System.currentTimeMillis();
            }

            list.add(item);
        } else {
            // With no images at all, an intro item is added instead, so the submitted list is
            // never empty.
            ImageItem item = new ImageItem();
            item.name = "HowToUse_Intro";
            item.path = "";
            item.updateTime = System.currentTimeMillis();
            list.add(item);
        }
        // If the adapter is not set yet, the built list is dropped.
        if (ImageListFragment.getAdapter(task.fragment) != null) {
            ImageListFragment.getAdapter(task.fragment).submitList(list);
        }
    }
}
