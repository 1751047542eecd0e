/*
 * Handles rejection of the privacy terms. Nothing is stored: the dialog activity finishes and the
 * splash state receives false. The handler proceeds only when AppUtils.isFastClick returns true.
 */
package app.ui.listener;

import android.view.View;

import app.state.SplashStateHolder;
import common.util.AppUtils;

import com.quanevex.screen.recorder.ui.activity.PrivacyDialogActivity;

public class PrivacyRejectClickListener implements View.OnClickListener {
    public final PrivacyDialogActivity activity;

    public PrivacyRejectClickListener(PrivacyDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!AppUtils.isFastClick(v)) {
            return;
        }
        activity.finish();
        SplashStateHolder.visible.postValue(false);
    }
}
