/*
 * Handles taps on notification actions by switching on the intent action: stop, screenshot, start,
 * opening the home or settings page in MainActivity, opening the recorder tool, and pause or
 * resume. Recording control goes through the RecorderManager holder instance. Several branches
 * report an analytics event through RecorderUtils, and several close the notification shade
 * afterwards.
 */
package com.quanevex.screen.recorder.receiver;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import app.floatwindow.FloatManager;
import app.recorder.util.RecorderUtils;

import com.blankj.utilcode.util.Utils;
import com.quanevex.screen.recorder.recorder.RecorderManager;
import com.quanevex.screen.recorder.recorder.VideoSizeActivity;
import com.quanevex.screen.recorder.ui.activity.MainActivity;
import com.quanevex.screen.recorder.uper.RecorderToolActivity;

import java.lang.reflect.Method;

/**
 * description：接收通知栏点击
 */
public class NotificationClickReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A switch on a String throws NullPointerException if the action is null, so every
        // broadcast must carry an action.
        switch (intent.getAction()) {
            case "com.quanevex.screen.recorder.action.STOP":
                RecorderManager.RecorderHolder.instance.stopRecording();
                RecorderUtils.reportEventValue("notification_event", "event", "stop");
                collapseStatusBar();
                break;
            case "com.quanevex.screen.recorder.action.SCREENSHOT":
                RecorderManager.RecorderHolder.instance.takeScreenshot(false);
                collapseStatusBar();
                break;
            case "com.quanevex.screen.recorder.action.START":
                // Start only opens VideoSizeActivity; no event is reported and the shade stays
                // open.
                VideoSizeActivity.launch(true);
                break;
            case "to_page_home":
                // Entry events are sent only while FloatManager's trackEntry flag is set.
                if (FloatManager.Holder.instance.trackEntry) {
                    RecorderUtils.reportEventValue("analysis", "enter_app", "notifycation");
                    RecorderUtils.reportEvent("a_enter_app");
                }
                Intent homeIntent = new Intent(context, MainActivity.class);
                // The same action string is passed on so that MainActivity receives it.
                homeIntent.setAction("to_page_home");
                // NEW_TASK is needed because a receiver's context is not an activity.
                homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(homeIntent);
                collapseStatusBar();
                break;
            case "to_page_setting":
                if (FloatManager.Holder.instance.trackEntry) {
                    RecorderUtils.reportEventValue("analysis", "enter_app", "notifycation");
                    RecorderUtils.reportEvent("a_enter_app");
                }
                Intent settingIntent = new Intent(context, MainActivity.class);
                settingIntent.setAction("to_page_setting");
                settingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(settingIntent);
                collapseStatusBar();
                break;
            case "com.quanevex.screen.recorder.action.TOOL":
                RecorderToolActivity.launch();
                RecorderUtils.reportEventValue("notification_event", "event", "resume");
                collapseStatusBar();
                break;
            case "com.quanevex.screen.recorder.action.PAUSE":
                //通知暂停
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    RecorderManager.RecorderHolder.instance.pauseRecording();
                    RecorderUtils.reportEventValue("notification_event", "event", "pause");
                }
                break;
            case "com.quanevex.screen.recorder.action.RESUME":
                //通知恢复
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    RecorderManager.RecorderHolder.instance.resumeRecording();
                    RecorderUtils.reportEventValue("notification_event", "event", "resume");
                }
                break;
            default:
                break;
        }
    }

    /**
     * 收起通知栏
     */
    @SuppressLint("PrivateApi")
    public static void collapseStatusBar() {
        try {
            // Gets the status bar service by name and calls collapsePanels on it through
            // reflection. Any failure, including a null service, which raises
            // NullPointerException, is caught, printed and ignored.
            Object statusBarManager = Utils.getApp().getSystemService("statusbar");
            Method collapse = statusBarManager.getClass().getMethod("collapsePanels");
            collapse.invoke(statusBarManager);
        } catch (Exception pE) {
            pE.printStackTrace();
        }
    }
}
