/*
 * Opens WebViewActivity with an action and checks the title and the page loaded for it. "policy"
 * loads the privacy policy, "agreement" loads the user agreement, JavaScript is enabled, and back
 * finishes the screen.
 */
package com.quanevex.screen.recorder.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.quanevex.screen.recorder.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    /**
     * Builds a set-up activity from an explicit intent carrying only the given action.
     */
    private WebViewActivity open(String action) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).setAction(action);
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    @Test
    public void policyActionShowsThePolicyAnyOtherTheAgreementAndBackCloses() {
        WebViewActivity activity = open("policy");
        assertEquals("隐私政策", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        WebView web = activity.findViewById(R.id.web_view);
        // The shadow records the last URL passed to loadUrl, so no page is actually fetched.
        assertEquals("http://www.legal-pages.example/privacy/privacypolicy.html", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());

        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());

        // A new instance for the second action, since the first one is finishing.
        activity = open("agreement");
        assertEquals("用户协议", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        web = activity.findViewById(R.id.web_view);
        assertEquals("http://www.legal-pages.example/privacy/agreement.html", shadowOf(web).getLastLoadedUrl());
    }
}
