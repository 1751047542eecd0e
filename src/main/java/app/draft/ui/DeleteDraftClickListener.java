/*
 * Handles the delete button on a draft row: it logs a drafts_delete event, then opens the delete
 * dialog in draft mode for the row's current adapter position.
 */
package app.draft.ui;

import android.view.View;

import com.bradalio.newvideo.creator.draft.DraftActivity;

import common.util.AppUtils;

/**
 * @desc 删除草稿点击监听
 */
public class DeleteDraftClickListener implements View.OnClickListener {
    public final DraftActivity.DraftEntityAdapter.DraftEntityViewHolder holder;

    public DeleteDraftClickListener(DraftActivity.DraftEntityAdapter.DraftEntityViewHolder holder, DraftActivity.DraftEntityAdapter adapter) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        AppUtils.logEvent(this.holder.adapter.activity, "drafts", "drafts", "drafts_delete");
        // getAdapterPosition returns -1 (NO_POSITION) while a row is being removed or rebound; the
        // range check rejects that value and any index past the end of the list.
        int position = this.holder.getAdapterPosition();
        if (position >= 0 && position < DraftActivity.getDraftEntities(this.holder.adapter.activity).size()) {
            DraftActivity.showDeleteDialog(this.holder.adapter.activity, true, position);
        }
    }
}
