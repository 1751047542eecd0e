/*
 * Click handler that closes the MaterialDownloadedActivity it was built with by calling finish on
 * it, whichever view was clicked.
 */
package app.material;

import android.view.View;

import com.bradalio.newvideo.creator.material.MaterialDownloadedActivity;

public class FinishClickListener implements View.OnClickListener {
    public final MaterialDownloadedActivity activity;

    public FinishClickListener(MaterialDownloadedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
