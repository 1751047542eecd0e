/*
 * Handles a tap on a saved-video row by passing that file's path to DraftActivity.playFile. The
 * row's adapter position is read at click time and checked against the file list, so a tap on a
 * row being removed or rebound is ignored.
 */
package app.draft.ui;

import android.view.View;

import com.bradalio.newvideo.creator.draft.DraftActivity;

/**
 * @desc 播放视频文件点击监听
 */
public class PlayFileClickListener implements View.OnClickListener {
   public final DraftActivity.FileListAdapter.FileViewHolder holder;

    public PlayFileClickListener(DraftActivity.FileListAdapter.FileViewHolder holder, DraftActivity.FileListAdapter adapter) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        int position = this.holder.getAdapterPosition();
        if (position >= 0 && position < DraftActivity.getFileList(this.holder.adapter.activity).size()) {
            DraftActivity.playFile(this.holder.adapter.activity, DraftActivity.DraftFile.getPath(DraftActivity.getFileList(this.holder.adapter.activity).get(position)));
        }
    }
}
