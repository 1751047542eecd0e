/*
 * Click handler that opens MaterialDownloadedActivity with an explicit Intent. The held
 * MaterialActivity serves both as the Intent's context and as the activity that starts it.
 */
package app.material;

import android.content.Intent;
import android.view.View;

import com.bradalio.newvideo.creator.material.MaterialActivity;
import com.bradalio.newvideo.creator.material.MaterialDownloadedActivity;

public class OpenDownloadedClickListener implements View.OnClickListener {

    public final MaterialActivity activity;

    public OpenDownloadedClickListener(MaterialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, MaterialDownloadedActivity.class));
    }
}
