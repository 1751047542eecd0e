/*
 * Launch screen that shows an agreement line whose terms phrase is a link, then after three
 * seconds opens the main screen with the splash ad on top, reports entry events and closes itself.
 * onCreate builds the agreement text and schedules that navigation. It also refreshes the floating
 * views when the float manager has a permission callback that reports overlay permission. The
 * launched flag lets the navigation run at most once.
 */
package com.quanevex.screen.recorder;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.floatwindow.FloatManager;
import app.floatwindow.OverlayPermissionChecker;
import app.floatmenu.FloatController;
import app.recorder.util.RecorderUtils;

import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.Utils;
import com.quanevex.screen.recorder.ui.activity.MainActivity;
import com.bradalio.newvideo.creator.utils.base.BaseActivity;

import photo.photoeditor.snappycamera.sparkle.ad.splashad.CoinSplashActivity;

public class LaunchActivity extends BaseActivity {

    public String agreementPrefix = "By using the functions of the app,you are agreeing to ScreenRecorder's\n";
    public String termsText = "Terms pf Service and Privacy Policy";
    /**
     * Set by the first navigateToMain call, so any later call does nothing.
     */
    public boolean launched = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);
        setupAgreement();
        setupViews();
        FloatManager floatManager = FloatManager.Holder.instance;
        // The callback is cast to OverlayPermissionChecker before use, so a callback of another
        // type would throw ClassCastException here.
        FloatController.PermissionCallback permissionChecker = floatManager.permissionCallback;
        if (permissionChecker != null) {
            Application application = Utils.getApp();
            if (((OverlayPermissionChecker) permissionChecker).hasPermission(application)) {
                floatManager.refreshViews();
            }
        }
    }

    public void setupAgreement() {
        // The Handler uses the looper of the thread running onCreate, and navigateToMain runs 3000
        // ms later.
        new Handler().postDelayed(this::navigateToMain, 3000);
        TextView agreementTextView = findViewById(R.id.link_policy);
        SpanUtils spanUtils = SpanUtils.with(agreementTextView);
        spanUtils.append(agreementPrefix);
        spanUtils.append(termsText);
        // SpanUtils applies setUrl to the span from the last append, so only termsText becomes the
        // link.
        spanUtils.setUrl("https://docs.google.com/document/d/example-privacy-policy/edit?usp=sharing");
        // Because the builder was made from the TextView, create puts the styled text into that
        // view.
        spanUtils.create();
    }

    public final void navigateToMain() {
        if (!launched) {
            launched = true;
            Intent console = new Intent(LaunchActivity.this, MainActivity.class);
            startActivity(console);
            // The launch splash ad opens on top, so MainActivity shows when it finishes.
            startActivity(new Intent(LaunchActivity.this, CoinSplashActivity.class).putExtra("isFromLaunch", true));
            RecorderUtils.reportEventValue("analysis", "enter_app", "normal");
            RecorderUtils.reportEvent("a_enter_app");
            // Finishing removes the launch screen from the back stack, so Back never returns to
            // it.
            finish();
        }
    }

    public void setupViews() {
    }

}
