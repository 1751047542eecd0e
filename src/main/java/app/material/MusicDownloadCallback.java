/*
 * Confirm handler for the delete dialog on a history item. It starts a MusicDeleteTask on the
 * shared executor and updates the list at once, without waiting for that task.
 */
package app.material;

import android.content.Context;

import com.bradalio.newvideo.creator.material.MusicFragmentHistory;
import com.bradalio.newvideo.creator.material.bean.music.MusicBean;

import app.ui.support.DeleteDraftDialog;

import app.ui.support.ExecutorHolder;

public class MusicDownloadCallback implements DeleteDraftDialog.DeleteDraftCallback {


    public final MusicFragmentHistory history;
    public final MusicBean bean;
    public final Context context;

    public MusicDownloadCallback(MusicFragmentHistory history, MusicBean bean, Context context) {
        this.history = history;
        this.bean = bean;
        this.context = context;
    }

    @Override
    public void onConfirm() {
        ExecutorHolder.getExecutor().execute(new MusicDeleteTask(this));
        // The row leaves the adapter right away while the database and file deletion runs in the
        // background.
        if (null != history.adapter) {
            history.adapter.removeItem(bean);
        }
        // When that removal empties the list, the layout is reset.
        if (null != history.adapter && history.adapter.getItemCount() <= 0) {
            history.postLayoutReset();
        }
    }
}
