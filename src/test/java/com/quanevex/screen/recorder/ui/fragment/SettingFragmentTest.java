/*
 * Exercises the settings page of the main screen: resolution and delay choices made in the option
 * dialog, the mic and countdown switches, the policy and feedback rows, and the permission
 * section. setUp opens the page with overlay permission reported granted, waits for the fragment
 * transaction, finds the SettingFragment and drains launch-time activities. Results are checked
 * both in RecorderSettings' snapshot and in the row views. pickOption needs the option dialog
 * already opened by a row click.
 */
package com.quanevex.screen.recorder.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.UtilsTransActivity;
import com.quanevex.screen.recorder.R;
import com.quanevex.screen.recorder.base.BaseDialogFragment;
import com.quanevex.screen.recorder.ui.activity.MainActivity;
import com.quanevex.screen.recorder.ui.activity.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;

import recorder.settings.RecorderSettings;

@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {

    private MainActivity main;
    private SettingFragment fragment;

    @Before
    public void setUp() {
        // the dialogs' repeat guard is static and would outlive a test
        BaseDialogFragment.lastTag = null;
        // Reported as granted, so rows gated on overlay permission act without prompting.
        ShadowSettings.setCanDrawOverlays(true);
        main = Robolectric.buildActivity(MainActivity.class, new Intent("to_page_setting")).setup().get();
        // Lets the fragment transaction run so getFragments contains the settings fragment.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof SettingFragment) {
                fragment = (SettingFragment) f;
            }
        }
        while (shadowOf(main).getNextStartedActivity() != null) {
            // drops whatever the start itself opened
        }
    }

    /**
     * Idles so the dialog is shown, lays its list out at 800 by 3000 so option rows are bound,
     * clicks the chosen row, then idles so the choice is delivered.
     */
    private void pickOption(int position) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView options = fragment.optionDialog.recyclerView;
        options.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        options.layout(0, 0, 800, 3000);
        options.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void resolutionPickedInTheDialogIsStoredAndShown() {
        main.findViewById(R.id.ll_video_size).performClick();
        assertEquals(main.getString(R.string.option_video_size), fragment.optionDialog.titleView.getText().toString());
        String[] sizes = fragment.viewModel.getQualityOptions();
        // The next option after the current one, wrapping: with 4 sizes and 3 selected, (3 + 1) %
        // 4 = 0. It differs from the stored value whenever there is more than one option.
        int pick = (RecorderSettings.createVideoParams().settingsSnapshot.resolution + 1) % sizes.length;
        pickOption(pick);

        assertEquals(pick, RecorderSettings.createVideoParams().settingsSnapshot.resolution);
        assertEquals(sizes[pick], text(R.id.tv_video_size));
    }

    @Test
    public void micAndCountdownRowsFlipTheirSwitches() {
        // Read before the click, so the check proves a flip rather than a fixed value.
        boolean mic = fragment.currentState.audioEnabled;
        main.findViewById(R.id.ll_mic).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(!mic, RecorderSettings.createVideoParams().settingsSnapshot.audioEnabled);
        assertEquals(!mic, main.findViewById(R.id.iv_mic).isSelected());

        boolean countdown = fragment.currentState.countdown;
        main.findViewById(R.id.ll_countdown).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // For the countdown only the switch view's selected state is checked.
        assertEquals(!countdown, main.findViewById(R.id.iv_countdown).isSelected());
    }

    @Test
    public void delayPickedAfterThePermissionPromptIsStored() {
        // Overlay permission now reads as missing, so the delay row must ask for it first.
        ShadowSettings.setCanDrawOverlays(false);
        // startActivity now fails for activities the manifest doesn't declare, so the next
        // assertion also proves the permission screen is declared.
        shadowOf(main.getApplication()).checkActivities(true);
        main.findViewById(R.id.ll_start_delay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the library's permission screen is declared, so the request can open it
        assertEquals(UtilsTransActivity.class.getName(), shadowOf(main.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // the prompt's grant arrives through the row's permission listener
        ShadowSettings.setCanDrawOverlays(true);
        // Calls the listener directly, as the permission screen would on a grant, which opens the
        // delay dialog.
        fragment.delayCallback.onGranted();
        String[] delays = fragment.viewModel.getDelayOptions();
        // Same wrap-around choice as for the resolution, taken from the fragment's current state.
        int pick = (fragment.currentState.delaySeconds + 1) % delays.length;
        pickOption(pick);

        assertEquals(pick, RecorderSettings.createVideoParams().settingsSnapshot.delaySeconds);
        assertEquals(delays[pick], text(R.id.tv_start_delay));
    }

    @Test
    public void policyAndFeedbackRowsOpenThePageAndTheMail() {
        main.findViewById(R.id.ll_policy).performClick();
        Intent policy = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), policy.getComponent().getClassName());
        // The page kind travels as the intent action.
        assertEquals("policy", policy.getAction());

        main.findViewById(R.id.ll_feedback).performClick();
        Intent mail = shadowOf(main).getNextStartedActivity();
        // Feedback goes out as a SENDTO intent with the address in EXTRA_EMAIL.
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("feedback@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void permissionSectionHidesOnceBothPermissionsAreGranted() {
        // With notifications enabled and overlay granted in setUp, both permissions are present,
        // so refresh hides the section.
        shadowOf(main.getSystemService(android.app.NotificationManager.class)).setNotificationsEnabled(true);
        fragment.refresh();
        assertEquals(View.GONE, main.findViewById(R.id.ll_permission_section).getVisibility());

        // Revoking only overlay shows the section with the overlay row, while the notification row
        // stays hidden.
        ShadowSettings.setCanDrawOverlays(false);
        fragment.refresh();
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_permission_section).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_permission).getVisibility());
        assertTrue(main.findViewById(R.id.ll_permission_notification).getVisibility() == View.GONE);
    }
}
