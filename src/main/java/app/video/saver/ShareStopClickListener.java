/*
 * Click listener that forwards any click to ShareActivity.requestHome on the activity given at
 * construction; the clicked view is ignored.
 */
package app.video.saver;

import android.view.View;

import com.bradalio.newvideo.creator.save.ShareActivity;

public class ShareStopClickListener implements View.OnClickListener {

    public final ShareActivity activity;

    public ShareStopClickListener(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ShareActivity.requestHome(activity);
    }
}
