/*
 * Checks the two home screen entries. Import first asks for storage permissions with request code
 * 18 and opens the media picker once they are granted; the drafts button opens the draft list.
 */
package com.bradalio.newvideo.creator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import com.bradalio.newvideo.creator.draft.DraftActivity;
import com.bradalio.newvideo.creator.picker.MediaPickerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void importAsksForStorageThenOpensThePicker() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The first start of the activity has already stored "0" as user_enter_cnt.
        assertEquals("0", activity.getSharedPreferences("vlog_rate_prefs", 0).getString("user_enter_cnt", ""));
        ShadowActivity shadow = shadowOf(activity);

        activity.findViewById(R.id.home_btn).performClick();
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertEquals(18, request.requestCode);
        // Robolectric records a permission request as a started activity with the
        // request-permissions action, which is consumed here so the picker intent comes next.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadow.getNextStartedActivity().getAction());

        shadow.grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The result is delivered by hand with code 18, because the test framework does not call
        // it back after granting.
        activity.onRequestPermissionsResult(18, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(MediaPickerActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void draftsOpensTheDraftList() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        activity.findViewById(R.id.draft_home).performClick();
        assertEquals(DraftActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
