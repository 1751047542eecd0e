/*
 * Routes a back-button tap to the edit list activity's onBackPressed, so the activity's normal
 * back handling runs.
 */
package app.ui.listener;

import android.view.View;

import com.quanevex.screen.recorder.ui.activity.EditListVideoActivity;

public class EditListBackClickListener implements View.OnClickListener {
    public final EditListVideoActivity activity;

    public EditListBackClickListener(EditListVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
