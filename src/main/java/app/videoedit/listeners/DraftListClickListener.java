/*
 * Opens the draft list from the home screen when the view is tapped, by starting DraftActivity
 * with an explicit intent from the held HomeActivity.
 */
package app.videoedit.listeners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.bradalio.newvideo.creator.HomeActivity;
import com.bradalio.newvideo.creator.draft.DraftActivity;

public class DraftListClickListener implements View.OnClickListener {

    public final HomeActivity activity;

    public DraftListClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Activity ac = activity;
        Intent intent = new Intent(ac, DraftActivity.class);
        ac.startActivity(intent);
    }
}
