/*
 * Handles a confirmed delete of a downloaded sticker. The database and file removal is queued on
 * the shared executor as a StickerDeleteTask, and the history list is updated right away on the
 * calling thread.
 */
package app.material;

import android.content.Context;

import java.util.concurrent.Executor;

import app.ui.support.DeleteDraftDialog;
import app.ui.support.ExecutorHolder;
import com.bradalio.newvideo.creator.material.StickerFragmentHistory;
import com.bradalio.newvideo.creator.material.bean.sticker.StickerBean;

public class StickerDeleteListener implements DeleteDraftDialog.DeleteDraftCallback {

    public final StickerFragmentHistory history;
    public final StickerBean bean;
    public final Context context;

    public StickerDeleteListener(StickerFragmentHistory history, StickerBean bean, Context context) {
        this.history = history;
        this.bean = bean;
        this.context = context;
    }

    @Override
    public void onConfirm() {
        Executor e = ExecutorHolder.getExecutor();
        e.execute(new StickerDeleteTask(this));

        // The adapter drops the bean before the background delete has run.
        if (history.adapter != null) {
            history.adapter.removeItem(bean);
        }
        // If the list is now empty, the history layout is reset to its empty state.
        if (history.adapter != null && history.adapter.getItemCount() <= 0) {
            history.postLayoutReset();
        }
    }

}
