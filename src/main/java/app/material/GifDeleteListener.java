/*
 * Handles a confirmed delete of a downloaded GIF. The database and file removal is handed to a
 * background executor as a GifDeleteTask, and the history list is updated on the calling thread.
 */
package app.material;

import android.content.Context;

import java.util.concurrent.Executor;

import app.ui.support.DeleteDraftDialog;
import app.ui.support.ExecutorHolder;
import com.bradalio.newvideo.creator.material.GIFFragmentHistory;
import com.bradalio.newvideo.creator.material.bean.gif.GIFBean;

public class GifDeleteListener implements DeleteDraftDialog.DeleteDraftCallback {

    public final GIFFragmentHistory history;
    public final GIFBean bean;
    public final Context context;

    public GifDeleteListener(GIFFragmentHistory history, GIFBean bean, Context context) {
        this.history = history;
        this.bean = bean;
        this.context = context;
    }

    @Override
    public void onConfirm() {
        Executor e = ExecutorHolder.getExecutor();
        e.execute(new GifDeleteTask(this));

        // The row leaves the adapter at once, without waiting for the background delete to finish.
        if (history.adapter != null) {
            history.adapter.removeItem(bean);
        }
        // When that removal leaves zero items, the history layout is reset to its empty state.
        if (history.adapter != null && history.adapter.getItemCount() <= 0) {
            history.postLayoutReset();
        }
    }

}
