/*
 * Records acceptance of the privacy terms. It saves privacy=yes in the private "sys" preferences,
 * closes the privacy dialog activity and posts true to the splash state.
 */
package app.ui.listener;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import app.state.SplashStateHolder;
import common.util.AppUtils;

import com.quanevex.screen.recorder.ui.activity.PrivacyDialogActivity;

public class PrivacyAcceptClickListener implements View.OnClickListener {
    public final PrivacyDialogActivity activity;

    public PrivacyAcceptClickListener(PrivacyDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Continues only when AppUtils.isFastClick returns true.
        if (!AppUtils.isFastClick(v)) {
            return;
        }
        SharedPreferences sharedPreferences = activity.getApplicationContext().getSharedPreferences("sys", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("privacy", "yes");
        // commit writes synchronously, so the flag is stored before the activity finishes.
        editor.commit();
        activity.finish();
        SplashStateHolder.visible.postValue(true);
    }
}
