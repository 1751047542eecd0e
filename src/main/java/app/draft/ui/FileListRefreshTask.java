/*
 * Runs on the UI thread after FileLoadTask has rebuilt the saved-video list. It refreshes the file
 * adapter and, if that list has entries, switches the pager to tab 0.
 */
package app.draft.ui;

import com.bradalio.newvideo.creator.draft.DraftActivity;

/**
 * @desc 文件列表刷新任务
 */
public class FileListRefreshTask implements Runnable {
    public final FileLoadTask loader;

    public FileListRefreshTask(FileLoadTask work) {
        this.loader = work;
    }

    @Override
    public void run() {
        DraftActivity.FileListAdapter adapter = DraftActivity.getFileAdapter(this.loader.activity);
        adapter.notifyDataSetChanged();
        // An exception while reaching the pager is printed and ignored; the adapter refresh has
        // already happened.
        try {
            if (DraftActivity.getFileList(adapter.activity) != null && DraftActivity.getFileList(adapter.activity).size() > 0) {
                DraftActivity.DraftPagerAdapter pagerAdapter = (DraftActivity.DraftPagerAdapter) DraftActivity.getRecyclerView(adapter.activity).getAdapter();
                if (pagerAdapter != null) {
                    pagerAdapter.setCurrentTab(0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
