/*
 * Hosts the recorder's bottom tool menu. While started, it observes the settings LiveData, shows a
 * BottomMenuDialog on the first non-null config and stores every later config. On stop, it removes
 * the observer and finishes itself unless it is already finishing.
 */
package com.quanevex.screen.recorder.uper;

import android.content.Intent;
import android.view.View;

import androidx.lifecycle.Observer;

import recorder.settings.RecorderConfig;
import recorder.settings.RecorderSettings;
import app.recorder.tool.ToolActionHandler;
import app.ui.dialog.BottomMenuDialog;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.Utils;
import com.quanevex.screen.recorder.base.BaseActivity1;

public class RecorderToolActivity extends BaseActivity1 implements Observer<RecorderConfig> {

    public BottomMenuDialog toolDialog;
    public RecorderConfig recorderState;

    public static RecorderConfig getRecorderState(RecorderToolActivity activity) {
        return activity.recorderState;
    }

    public static void launch() {
        // NEW_TASK is required because the intent is started from the application context, and the
        // 0, 0 arguments disable the enter and exit animations.
        Intent intent = new Intent(Utils.getApp(), RecorderToolActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityUtils.startActivity(intent, 0, 0);
    }


    @Override
    public boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    public void initData() {

    }

    @Override
    public int getTitleRes() {
        return 0;
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // observeForever has no lifecycle owner, so updates stop only through the
            // removeObserver call in onStop.
            RecorderSettings.createVideoParams().settingsLiveData.observeForever(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        RecorderSettings.createVideoParams().settingsLiveData.removeObserver(this);
        if (!isFinishing()) {
            ActivityUtils.finishActivity(this, 0, 0);
        }
    }

    @Override
    public void onChanged(RecorderConfig recorderConfig) {
        if (recorderConfig != null) {
            // The dialog is built only once, so its button selection reflects the first config;
            // later emissions only update recorderState.
            if (toolDialog == null) {
                toolDialog = new BottomMenuDialog(this);
                boolean usePicFloat = recorderConfig.usePicFloat;
                boolean useCamera = recorderConfig.useCamera;
                View cameraButton = toolDialog.bottomOption;
                if (cameraButton != null) {
                    cameraButton.setSelected(useCamera);
                }
                View floatWindowButton = toolDialog.topOption;
                if (floatWindowButton != null) {
                    floatWindowButton.setSelected(usePicFloat);
                }
                toolDialog.callback = new ToolActionHandler(this);
                toolDialog.show();
            }
            this.recorderState = recorderConfig;
        }
    }

}
