/*
 * Groups images by creation day off the UI thread. The background step inserts an "IMAGEGROUP"
 * header before each run of images that share a day. The result is then posted to the UI thread as
 * an ImageListSubmitTask, or a failure as an ImageListShowTask. Both tasks reach the fragment and
 * the source list through this object.
 */
package app.setting.permission;

import android.text.TextUtils;

import app.database.image.ImageItem;

import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.quanevex.screen.recorder.ui.fragment.ImageListFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 用于从image list中按日期分组加载图像项的类
 */
public class ImageGroupLoadTask extends ThreadUtils.SimpleTask {

    public final ImageListFragment fragment; //保存 ImageListFragment 实例
    public final List items; //保存 ImageItem 列表

    /**
     * 构造函数
     * */
    public ImageGroupLoadTask(ImageListFragment fragment, List items) {
        this.fragment = fragment;
        this.items = items;
    }

    /**
     * 用于执行任务的方法
     * */
    @Override
    public Object doInBackground() throws Throwable {
        // Holds the day string of the previous image. Starting at null makes the first image open
        // a group.
        String preData = null; // 储存前一次操作日期
        List<ImageItem> newList = new ArrayList<>(); // 新的影像附件列表
        List<ImageItem> currentList = items; // 当前影像附件列表
        // A null list gives a null result.
        if (currentList == null) {
            return null;
        }

        for (ImageItem item : currentList) { // 历遍影像附件
            // The key is the day only (month/day/two-digit year), so images taken at different
            // hours of one day fall into one group.
            String date = TimeUtils.millis2String(item.createTime, new SimpleDateFormat("M/d/yy", Locale.ENGLISH));
            // Only neighbouring items are compared, so the list must already be in time order.
            // Days A, A, B give header, image, image, header, image, while A, B, A give three
            // headers.
            if (!TextUtils.equals(date, preData)) { // 日期与上一项不同则新建分组项
                ImageItem groupItem = new ImageItem();
                groupItem.name = "IMAGEGROUP";
                // The header copies the first image's createTime, so it carries that day's
                // timestamp.
                groupItem.createTime = item.createTime;
                newList.add(groupItem);
                preData = date;

            }
            newList.add(item);
        }
        return newList; // 返回新的影像附件列表
    }

    // 执行成功时的操作
    @Override
    public void onSuccess(Object result) {
        List<ImageItem> list = (List<ImageItem>) result;
        // If the fragment is detached, its activity is null and the grouped result is dropped.
        if (fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(new ImageListSubmitTask(this, list)); // 将列表渲染到视图上
        }
    }

    /**
     * 执行失败时的操作
     * */
    @Override
    public void onFail(Throwable e) {
        // The same detach check applies here; a failure only makes the placeholder view visible.
        if (fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(new ImageListShowTask(this));
        }
    }
}
