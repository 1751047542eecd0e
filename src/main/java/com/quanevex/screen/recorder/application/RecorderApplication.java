/*
 * Extends the editor's application start-up with the recorder's. After the parent set-up, it
 * initialises the shared utilities, the global context, the cache and the remote rate config, and
 * counts a run. It then fills the FloatManager singleton with its context, controller,
 * overlay-permission checker and its two button lists. Last, it subscribes that manager to
 * settings changes, recorder state and app foreground changes.
 */
package com.quanevex.screen.recorder.application;

import androidx.core.content.ContextCompat;

import app.cache.CacheConfig;
import app.context.AppContext;
import app.floatmenu.FloatController;
import app.floatmenu.item.FloatItem;
import app.floatwindow.FloatManager;
import app.floatwindow.HomeButtonClick;
import app.floatwindow.HomeFloatButton;
import app.floatwindow.OverlayPermissionChecker;
import app.floatwindow.PauseFloatButton;
import app.floatwindow.RecordFloatButton;
import app.floatwindow.SettingButtonClick;
import app.floatwindow.SettingFloatButton;
import app.floatwindow.StopFloatButton;
import app.floatwindow.ToolBoxFloatButton;
import app.floatwindow.ToolFloatButton;
import app.recorder.util.RecorderUtils;
import app.recorder.util.RemoteRateConfig;
import recorder.settings.RecorderSettings;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.Utils;
import com.bradalio.newvideo.creator.VideoApplication;
import com.quanevex.screen.recorder.R;
import com.quanevex.screen.recorder.recorder.RecorderManager;

import java.util.Arrays;

/**
 * The manifest's application: the editor's VideoApplication with the recorder's set-up on top.
 */
public class RecorderApplication extends VideoApplication {

    @Override
    public void onCreate() {
        // Runs the parent's set-up first, so everything below can rely on it.
        super.onCreate();
        Utils.init(this);
        // Stored in a static field, so code without a Context can reach the application.
        AppContext.context = this;
        cacheManager = new CacheConfig(this);
        RemoteRateConfig.apply(this);
        RecorderUtils.addRunCount(this);
        // The float ball's buttons while idle and while recording, kept in step with the settings
        // and the recorder state.
        FloatManager floatManager = FloatManager.Holder.instance;
        // The application context is used, so the manager outlives any activity without holding on
        // to one.
        floatManager.context = this;
        floatManager.floatController = new FloatController(this);
        floatManager.permissionCallback = new OverlayPermissionChecker(floatManager);
        // Record, tool, home and settings buttons.
        floatManager.primaryButtons = Arrays.<FloatItem>asList(
                new RecordFloatButton(floatManager, ContextCompat.getDrawable(this, R.drawable.recorder_ic_record)),
                new ToolFloatButton(floatManager, ContextCompat.getDrawable(this, R.drawable.recorder_ic_tool)),
                new HomeFloatButton(floatManager, ContextCompat.getDrawable(this, R.drawable.recorder_ic_home)),
                new SettingFloatButton(floatManager, ContextCompat.getDrawable(this, R.drawable.recorder_ic_setting)));
        // Stop, pause, tool box, home and settings buttons.
        floatManager.secondaryButtons = Arrays.<FloatItem>asList(
                new StopFloatButton(floatManager, ContextCompat.getDrawable(this, R.drawable.recorder_ic_stop)),
                new PauseFloatButton(floatManager, ContextCompat.getDrawable(this, R.drawable.float_pause)),
                new ToolBoxFloatButton(floatManager, ContextCompat.getDrawable(this, R.drawable.recorder_ic_tool)),
                new HomeButtonClick(floatManager, ContextCompat.getDrawable(this, R.drawable.recorder_ic_home)),
                new SettingButtonClick(floatManager, ContextCompat.getDrawable(this, R.drawable.recorder_ic_setting)));
        // The observers are added only after both button lists exist, because LiveData hands an
        // already-set value to a new observer at once. observeForever has no lifecycle owner, so
        // the subscription lasts for the whole process.
        RecorderSettings.createVideoParams().settingsLiveData.observeForever(floatManager::applyConfig);
        // Each recorder state change is passed to the manager, which keeps the float buttons in
        // step with recording.
        RecorderManager.RecorderHolder.instance.recorderState.observeForever(floatManager::onRecorderStateChanged);
        // Lets the manager react when the app moves between foreground and background.
        AppUtils.registerAppStatusChangedListener(floatManager);
    }
}
