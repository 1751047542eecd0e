/*
 * Checks the consent gate. showIfNeeded starts PrivacyDialogActivity until "yes" is stored under
 * privacy in the sys preferences. Once it is stored, showIfNeeded posts true to
 * SplashStateHolder.visible without showing anything. The dialog posts the user's answer to that
 * same LiveData: true with storage on agree, false with nothing stored on reject. Its policy span
 * opens WebViewActivity with the policy action.
 */
package com.quanevex.screen.recorder.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;

import app.state.SplashStateHolder;
import app.ui.listener.PrivacyPolicySpan;

import com.quanevex.screen.recorder.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrivacyDialogActivityTest {

    /**
     * visible is static, so a fresh LiveData before each test keeps a value posted by an earlier
     * test from passing the asserts.
     */
    @Before
    public void freshState() {
        SplashStateHolder.visible = new MutableLiveData<>();
    }

    /**
     * Reads the stored consent. Null means none has been stored.
     */
    private String storedPrivacy() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("sys", Context.MODE_PRIVATE)
                .getString("privacy", null);
    }

    @Test
    public void firstRunShowsConsentAndAgreeStoresItAndPostsTrue() {
        // A bare Activity hosts the call, so the only activity it starts comes from showIfNeeded.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PrivacyDialogActivity.showIfNeeded(host);
        Intent shown = shadowOf(host).getNextStartedActivity();
        assertEquals(PrivacyDialogActivity.class.getName(), shown.getComponent().getClassName());

        PrivacyDialogActivity dialog = Robolectric.buildActivity(PrivacyDialogActivity.class, shown).setup().get();
        assertEquals("用户协议及隐私条款", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        // Agree stores "yes", posts true and finishes the dialog. The looper is idled so the
        // posted value arrives before the asserts.
        dialog.findViewById(R.id.agree).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("yes", storedPrivacy());
        assertEquals(Boolean.TRUE, SplashStateHolder.visible.getValue());
        assertTrue(dialog.isFinishing());

        // Consent is kept: the next start posts true at once and shows nothing.
        SplashStateHolder.visible = new MutableLiveData<>();
        // With consent stored, the host starts nothing and true is posted anyway.
        PrivacyDialogActivity.showIfNeeded(host);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(host).getNextStartedActivity());
        assertEquals(Boolean.TRUE, SplashStateHolder.visible.getValue());
    }

    @Test
    public void rejectPostsFalseAndStoresNothing() {
        // The dialog is built with no intent; reject needs none.
        PrivacyDialogActivity dialog = Robolectric.buildActivity(PrivacyDialogActivity.class).setup().get();
        dialog.findViewById(R.id.cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(storedPrivacy());
        assertEquals(Boolean.FALSE, SplashStateHolder.visible.getValue());
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void policyLinkOpensThePolicyPage() {
        PrivacyDialogActivity dialog = Robolectric.buildActivity(PrivacyDialogActivity.class).setup().get();
        Spanned link = (Spanned) ((TextView) dialog.findViewById(R.id.link)).getText();
        // The link text carries a PrivacyPolicySpan. The test checks which text the first span
        // covers and then clicks it as the TextView would.
        PrivacyPolicySpan[] spans = link.getSpans(0, link.length(), PrivacyPolicySpan.class);
        assertEquals("《隐私政策》", link.subSequence(link.getSpanStart(spans[0]), link.getSpanEnd(spans[0])).toString());
        spans[0].onClick(dialog.findViewById(R.id.link));

        Intent web = shadowOf(dialog).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("policy", web.getAction());
    }
}
