/*
 * Handles the delete button on a saved-video row by opening the delete dialog in file mode
 * (isDraft false). It only does this when the row's current adapter position still indexes the
 * file list.
 */
package app.draft.ui;

import android.view.View;

import com.bradalio.newvideo.creator.draft.DraftActivity;

/**
 * @desc 删除文件监听
 */
public class DeleteFileClickListener implements View.OnClickListener {
    public final DraftActivity.FileListAdapter.FileViewHolder holder;

    public DeleteFileClickListener(DraftActivity.FileListAdapter.FileViewHolder holder, DraftActivity.FileListAdapter adapter) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        int position = this.holder.getAdapterPosition();
        if (position >= 0 && position < DraftActivity.getFileList(this.holder.adapter.activity).size()) {
            DraftActivity.showDeleteDialog(this.holder.adapter.activity, false, position);
        }
    }
}
