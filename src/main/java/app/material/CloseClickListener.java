/*
 * Click handler that closes the screen by finishing the MaterialActivity it was built with, each
 * time the view is tapped.
 */
package app.material;

import android.view.View;

import com.bradalio.newvideo.creator.material.MaterialActivity;

public class CloseClickListener implements View.OnClickListener {
    public final MaterialActivity activity;

    public CloseClickListener(MaterialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
