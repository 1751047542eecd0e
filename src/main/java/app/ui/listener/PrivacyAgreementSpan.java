/*
 * Clickable text span that opens WebViewActivity with the intent action "agreement". It differs
 * from the policy span only in that action string.
 */
package app.ui.listener;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.quanevex.screen.recorder.ui.activity.PrivacyDialogActivity;
import com.quanevex.screen.recorder.ui.activity.WebViewActivity;

public class PrivacyAgreementSpan extends ClickableSpan {
    public final PrivacyDialogActivity activity;

    public PrivacyAgreementSpan(PrivacyDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(@NonNull View widget) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.setAction("agreement");
        activity.startActivity(intent);
    }
}
