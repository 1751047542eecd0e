/*
 * Runs on the UI thread after DraftLoadTask has filled the draft list. It refreshes the whole
 * draft adapter and, if the list has entries, switches the pager to tab 1.
 */
package app.draft.ui;

import com.bradalio.newvideo.creator.draft.DraftActivity;

/**
 * @desc 草稿刷新
 */
public class DraftListRefreshTask implements Runnable {
    public final DraftLoadTask loader;

    public DraftListRefreshTask(DraftLoadTask work) {
        this.loader = work;
    }

    @Override
    public void run() {
        DraftActivity.DraftEntityAdapter adapter = DraftActivity.getEntityAdapter(this.loader.activity);
        adapter.notifyDataSetChanged();
        // An error while reaching the pager is printed and swallowed, and the adapter refresh
        // above stays in effect.
        try {
            if (DraftActivity.getDraftEntities(adapter.activity) != null && DraftActivity.getDraftEntities(adapter.activity).size() > 0) {
                DraftActivity.DraftPagerAdapter pagerAdapter = (DraftActivity.DraftPagerAdapter) DraftActivity.getRecyclerView(adapter.activity).getAdapter();
                if (pagerAdapter != null) {
                    pagerAdapter.setCurrentTab(1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
