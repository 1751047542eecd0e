/*
 * Rename-dialog callback that renames the video file within its folder. If the renamed file is
 * found, it stores an updated copy of the item with the new name, path and update time through the
 * view model.
 */
package app.setting.permission;

import android.text.TextUtils;

import app.ui.dialog.RenameCallback;
import app.video.db.VideoItem;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.quanevex.screen.recorder.R;
import com.quanevex.screen.recorder.base.BaseDialog;
import com.quanevex.screen.recorder.ui.fragment.VideoListFragment;

import java.io.File;

// RenameCallback 监听器类
public class VideoRenameListener implements RenameCallback {

    public final VideoListFragment fragment; //VideoListFragment 的引用

    // 构造函数
    public VideoRenameListener(VideoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRename(BaseDialog dialog, String newName, VideoItem item) {
        // 如果新名称不为空，则将视频文件重命名为新名称，并更新列表项
        if (!TextUtils.isEmpty(newName)) {
            File oldFile;
            // When removeIfMissing returns true, the item is treated as gone and no rename is
            // tried.
            if(!VideoListFragment.removeIfMissing(fragment, item)) {
                oldFile = new File(item.path);
                // newName becomes the whole file name in the same folder, so any extension must be
                // part of it. The path built next follows the same rule.
                if (FileUtils.rename(oldFile, newName)) {
                    // 获取重命名后的文件
                    File newFile = new File(new StringBuilder().append(oldFile.getParent()).append(File.separator).append(newName).toString());
                    // 如果新文件存在，则以新名称和路径更新视频项
                    if (newFile.exists()) {
                        // A copy is built so the item passed in keeps its old values. Only name,
                        // updateTime and path change below; for example, /dir/a.mp4 renamed to
                        // b.mp4 gets path /dir/b.mp4.
                        VideoItem uploadItem = new VideoItem();
                        uploadItem.id = item.id;
                        uploadItem.name = item.name;
                        uploadItem.path = item.path;
                        uploadItem.createTime = item.createTime;
                        uploadItem.updateTime = item.updateTime;
                        uploadItem.fromRecorder = item.fromRecorder;
                        uploadItem.videoHeight = item.videoHeight;
                        uploadItem.videoWidth = item.videoWidth;

                        uploadItem.name = newName;
                        uploadItem.updateTime = System.currentTimeMillis();
                        uploadItem.path = newFile.getAbsolutePath();
                        VideoListFragment.getViewModel(fragment).update(uploadItem);
                    }
                } else {
                    // Shown when the file rename fails; the list entry is left as it was.
                    ToastUtils.showShort(R.string.renamed_extra_tips);
                }
            }
        }
    }

    @Override
    public void onCancel(BaseDialog dialog, VideoItem item) {
        //取消重命名
    }
}
