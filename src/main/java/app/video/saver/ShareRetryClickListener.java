/*
 * Click listener, attached to the thumbnail by ShareSaveTask, that asks the ShareActivity owning
 * that task to share the video file.
 */
package app.video.saver;

import android.view.View;

import com.bradalio.newvideo.creator.save.ShareActivity;

public class ShareRetryClickListener implements View.OnClickListener {

    public final ShareSaveTask task;

    public ShareRetryClickListener(ShareSaveTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        ShareActivity.shareVideoFile(task.activity);
    }
}
