/*
 * Main screen that counts app entries in shared preferences, wires the import and draft buttons,
 * and opens the media picker once the import flow's permission request is granted. The
 * MediaPermissionRequest built in onCreate has this activity as its callback and carries the
 * request code that onRequestPermissionsResult checks. The background image is set on every resume
 * and cleared on every stop, and the Umeng agent is told of each pause and resume.
 */
package com.bradalio.newvideo.creator;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import lib.common.base.util.helper.AppUtils;
import app.videoedit.listeners.permission.MediaPermissionRequest;
import app.videoedit.listeners.permission.PermissionUtils;

import app.videoedit.listeners.DraftListClickListener;
import app.videoedit.listeners.ImportMediaClickListener;

import com.umeng.analytics.MobclickAgent;
import com.bradalio.newvideo.creator.picker.MediaPickerActivity;
import com.bradalio.newvideo.creator.utils.base.BaseActivity;

public class HomeActivity extends BaseActivity
        implements MediaPermissionRequest.PermissionCallback {

    public MediaPermissionRequest dialogHelper;

    public ImageView backgroundView;

    /**
     * Static accessor for the owner's permission helper; it returns null until that owner's
     * onCreate has run.
     */
    public static MediaPermissionRequest getHelper(HomeActivity owner){
        return owner.dialogHelper;
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_home);
        // The entry count only moves from empty to "0" and from below 1 to "1": a first launch
        // stores "0", the second reads 0 and stores "1", and later launches leave it alone. An
        // unreadable value parses as 0 and is also raised to "1".
        String record = AppUtils.getPref(this, "vlog_rate_prefs", "user_enter_cnt");
        if (TextUtils.isEmpty(record)){
            AppUtils.setPref(this, "vlog_rate_prefs", "user_enter_cnt", "0");
        }else {
            long cnt = 0;
            try{
                cnt = Long.parseLong(record);
            }catch (Exception e){
                // an unreadable count is treated as zero
            }
            if (cnt < 1){
                AppUtils.setPref(this, "vlog_rate_prefs", "user_enter_cnt", "1");
            }
        }


        backgroundView = findViewById(R.id.main_bg_home);
        // onRequestPermissionsResult matches results against this helper's requestCode, so it is
        // set before any button can be clicked.
        this.dialogHelper = new MediaPermissionRequest(this);

        findViewById(R.id.home_btn)
                .setOnClickListener(new ImportMediaClickListener(this));

        findViewById(R.id.draft_home).setOnClickListener(new DraftListClickListener(this));
    }

    /**
     * Once the storage permissions asked for by the import button are granted, the picker opens.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The code must be the helper's, and the array must be non-empty because Android returns
        // empty arrays when the request is interrupted. PermissionUtils.hasPermissions must also
        // accept the returned permissions.
        if (requestCode == dialogHelper.requestCode && permissions.length > 0 && PermissionUtils.hasPermissions(this, permissions)) {
            startActivity(new Intent(this, MediaPickerActivity.class));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppUtils.log("onDestroy", "onDestroy");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on each resume because onStop clears it; the null check covers a layout without
        // this view.
        if (backgroundView != null)
            backgroundView.setImageResource(R.mipmap.icon_main_app_bg);
        MobclickAgent.onResume(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Dropping the drawable while hidden means the view holds no background image between stop
        // and the next resume.
        if (backgroundView != null)
            backgroundView.setImageDrawable(null);
    }
}
