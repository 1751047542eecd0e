/*
 * Replays a main-function choice that was passed to the editor in the intent extra "pef", handing
 * it to onFuncClick when run.
 */
package app.videoedit.listeners;

import com.bradalio.newvideo.creator.adapter.MainFuncAdapter;

import java.io.Serializable;

public class PendingMainFuncRunnable implements Runnable {

    public final ViewAttachListener listener;

    public PendingMainFuncRunnable(ViewAttachListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        MainFuncAdapter.MAINFUNC pef = (MainFuncAdapter.MAINFUNC) listener.activity.getIntent().getSerializableExtra("pef");
        if (pef != null) {
            try {
                // The extra is cleared before onFuncClick, so a later run on the same intent finds
                // null and does not repeat the action.
                listener.activity.getIntent().putExtra("pef", (Serializable) null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            listener.activity.onFuncClick(pef);
        }
    }
}
