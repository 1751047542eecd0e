/*
 * Closes the web view screen on tap by finishing WebViewActivity.
 */
package app.ui.listener;

import android.view.View;

import com.quanevex.screen.recorder.ui.activity.WebViewActivity;

public class WebViewCloseClickListener implements View.OnClickListener {
    public final WebViewActivity activity;

    public WebViewCloseClickListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
