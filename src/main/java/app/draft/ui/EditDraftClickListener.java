/*
 * Handles the edit action on a draft row: it logs a drafts_edit event, then starts
 * VideoMainActivity with the draft's data in the "draft" intent extra. The draft is looked up by
 * the row's adapter position at click time. A position outside the current draft list, including
 * -1 for a row being removed, does nothing.
 */
package app.draft.ui;

import android.content.Intent;
import android.view.View;

import com.bradalio.newvideo.creator.VideoMainActivity;
import com.bradalio.newvideo.creator.draft.DraftActivity;

import common.util.AppUtils;

/**
 * @desc 编辑草稿监听
 */
public class EditDraftClickListener implements View.OnClickListener {
    public final DraftActivity.DraftEntityAdapter.DraftEntityViewHolder holder;

    public EditDraftClickListener(DraftActivity.DraftEntityAdapter.DraftEntityViewHolder holder, DraftActivity.DraftEntityAdapter adapter) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        AppUtils.logEvent(this.holder.adapter.activity, "drafts", "drafts", "drafts_edit");
        int position = this.holder.getAdapterPosition();
        if (position >= 0 && position < DraftActivity.getDraftEntities(this.holder.adapter.activity).size()) {
            DraftActivity.DraftEntity entity = DraftActivity.getDraftEntities(this.holder.adapter.activity).get(position);
            Intent intent = new Intent(this.holder.adapter.activity, VideoMainActivity.class);
            intent.putExtra("draft", DraftActivity.DraftEntity.getDraftData(entity));
            this.holder.adapter.activity.startActivity(intent);
        }
    }
}
