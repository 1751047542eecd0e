/*
 * Clickable text span that opens WebViewActivity with the intent action "policy". It differs from
 * the agreement span only in that action string.
 */
package app.ui.listener;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.quanevex.screen.recorder.ui.activity.PrivacyDialogActivity;
import com.quanevex.screen.recorder.ui.activity.WebViewActivity;

public class PrivacyPolicySpan extends ClickableSpan {
    public final PrivacyDialogActivity activity;

    public PrivacyPolicySpan(PrivacyDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(@NonNull View widget) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.setAction("policy");
        activity.startActivity(intent);
    }
}
