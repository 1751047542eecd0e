/*
 * Removes one entry after the user confirms a deletion, and the isDraft flag picks the list. For a
 * draft it drops the entity, rewrites the stored JSON list of draft paths from the entities that
 * remain, and switches the pager to tab 1 once the draft list is empty. For a saved video it drops
 * the entry, deletes its file on disk, and switches to tab 0 once that list is empty. A position
 * outside the current list does nothing.
 */
package app.draft.ui;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.bradalio.newvideo.creator.draft.DraftActivity;

import app.ui.support.DeleteDraftDialog;
import common.util.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * @desc 删除确认回调
 */
public class DeleteConfirmCallback implements DeleteDraftDialog.DeleteDraftCallback {
    public final DraftActivity activity;
    public final boolean isDraft;
    /**
     * Adapter position captured when the dialog was opened; onConfirm checks it again against the
     * list size, because the list can change before the user confirms.
     */
    public final int position;

    public DeleteConfirmCallback(DraftActivity activity, boolean isDraft, int position) {
        this.activity = activity;
        this.isDraft = isDraft;
        this.position = position;
    }

    @Override
    public void onConfirm() {
        if (this.isDraft) {
            if (this.position >= 0 && this.position < DraftActivity.getDraftEntities(this.activity).size()) {
                DraftActivity.getDraftEntities(this.activity).remove(this.position);
                DraftActivity.getEntityAdapter(this.activity).notifyItemRemoved(this.position);
                // Rebuilds the stored path list from the remaining entities and skips any with an
                // empty path; for example, three drafts with one deleted leave two stored paths.
                List<String> list = new ArrayList();
                for (DraftActivity.DraftEntity entity : DraftActivity.getDraftEntities(this.activity)) {
                    if (!TextUtils.isEmpty(DraftActivity.DraftEntity.getPath(entity))) {
                        list.add(DraftActivity.DraftEntity.getPath(entity));
                    }
                }
                if (this.activity != null) {
                    try {
                        // Written under the same preference file and key that DraftLoadTask reads,
                        // so the next load sees the list without the deleted draft; a failure
                        // while saving is swallowed.
                        AppUtils.putPreference(this.activity, "draft_file", "draft_file", new Gson().toJson(list, new DraftWriteTypeToken().getType()));
                    } catch (Exception e) {
                    }
                }
                if (DraftActivity.getDraftEntities(this.activity) == null || DraftActivity.getDraftEntities(this.activity).size() == 0) {
                    DraftActivity.DraftPagerAdapter pagerAdapter = (DraftActivity.DraftPagerAdapter) DraftActivity.getRecyclerView(this.activity).getAdapter();
                    if (pagerAdapter != null) {
                        pagerAdapter.setCurrentTab(1);
                        return;
                    }
                    return;
                }
                return;
            }
            return;
        }
        if (this.position >= 0 && this.position < DraftActivity.getFileList(this.activity).size()) {
            // The removed entry's path is still used after it leaves the list: the file is deleted
            // after the adapter is told, and a failed delete only prints the stack trace.
            DraftActivity.DraftFile file = DraftActivity.getFileList(this.activity).remove(this.position);
            DraftActivity.getFileAdapter(this.activity).notifyItemRemoved(this.position);
            try {
                new File(DraftActivity.DraftFile.getPath(file)).delete();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            if (DraftActivity.getFileList(this.activity) == null || DraftActivity.getFileList(this.activity).size() == 0) {
                DraftActivity.DraftPagerAdapter pagerAdapter = (DraftActivity.DraftPagerAdapter) DraftActivity.getRecyclerView(this.activity).getAdapter();
                if (pagerAdapter != null) {
                    pagerAdapter.setCurrentTab(0);
                }
            }
        }
    }
}
