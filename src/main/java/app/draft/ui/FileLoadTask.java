/*
 * Scans a folder in external storage, named after the app, for .mp4 files and rebuilds the
 * activity's saved-video list from them. Each match becomes a DraftFile through
 * DraftActivity.loadDraftFile, the list is sorted, and FileListRefreshTask is posted to the UI
 * thread. The loading flag is set on entry, and the normal path and the exception path both clear
 * it.
 */
package app.draft.ui;

import android.os.Environment;
import android.text.TextUtils;

import com.bradalio.newvideo.creator.R;
import com.bradalio.newvideo.creator.draft.DraftActivity;

import java.io.File;
import java.util.Collections;
import java.util.Locale;

/**
 * @desc 加载视频文件
 */
public class FileLoadTask implements Runnable {
    public final DraftActivity activity;

    public FileLoadTask(DraftActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        File dir;
        try {
            DraftActivity.setFileLoading(this.activity, true);
            // The path is the external storage root, a separator and the app_name string; an app
            // name App gives <root>/App.
            dir = new File(new StringBuilder(String.valueOf(Environment.getExternalStorageDirectory().getAbsolutePath())).append(File.separator).append(this.activity.getResources().getString(R.string.app_name)).toString());
            if (dir.exists() && dir.isDirectory()) {
                File[] files = dir.listFiles();
                if (files != null && files.length > 0) {
                    // The list is cleared only when the first .mp4 is found, so a folder with no
                    // .mp4 files keeps the previous list.
                    boolean load = true;
                    for (File file : files) {
                        String ext = "";
                        if (file != null && file.exists() && !file.isDirectory()) {
                            String name = file.getName();
                            // The extension is the text after the last dot, lower-cased:
                            // "clip.MP4" gives "mp4", while "clip." or "mp4" with no dot give an
                            // empty extension and the file is skipped.
                            if (!name.equals("") && !name.endsWith(".")) {
                                int dot = name.lastIndexOf(".");
                                if (dot != -1 && dot + 1 < name.length()) {
                                    ext = name.substring(dot + 1).toLowerCase(Locale.US);
                                }
                            }
                        }
                        if (!TextUtils.isEmpty(ext) && ext.equalsIgnoreCase("mp4")) {
                            if (load) {
                                DraftActivity.getFileList(this.activity).clear();
                                load = false;
                            }
                            // Files that cannot be turned into a DraftFile are left out.
                            DraftActivity.DraftFile bean = DraftActivity.loadDraftFile(file, this.activity);
                            if (bean != null) {
                                DraftActivity.getFileList(this.activity).add(bean);
                            }
                        }
                    }
                    // Sorted by DraftFile's own ordering; the flag is cleared before the refresh
                    // is posted.
                    Collections.sort(DraftActivity.getFileList(this.activity));
                    DraftActivity.setFileLoading(this.activity, false);
                    this.activity.runOnUiThread(new FileListRefreshTask(this));
                }
            }
            DraftActivity.setFileLoading(this.activity, false);
        } catch (Exception e) {
            e.printStackTrace();
            DraftActivity.setFileLoading(this.activity, false);
        }
    }
}
