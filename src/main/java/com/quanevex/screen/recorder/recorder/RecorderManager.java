/*
 * Sends screen-recording commands from the UI to RecorderService as action intents, and gets the
 * screen-capture consent through an invisible helper activity. The single instance in
 * RecorderHolder supplies the MediaProjectionManager and the recorderState LiveData that the
 * helper activity uses. takeScreenshot checks whether the service is running. If it is, it sends
 * an in-capture screenshot action; if not, it starts a permission request.
 * MediaProjectionRequestActivity.launch shows the system consent dialog, with request code 1 to
 * prepare recording and 2 for a screenshot. It then forwards the granted result to the service or
 * posts DENIED. Pause, resume and stop each send only their action to the service.
 */
package com.quanevex.screen.recorder.recorder;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.lifecycle.MutableLiveData;

import app.recorder.ui.PermissionCallback;
import app.recorder.util.RecorderUtils;
import common.util.PermissionRequest;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.quanevex.screen.recorder.R;
import com.quanevex.screen.recorder.base.BaseActivity1;
import com.quanevex.screen.recorder.model.RecorderState;
import com.quanevex.screen.recorder.service.RecorderService;
import com.quanevex.screen.recorder.uper.ShotResultView;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public class RecorderManager {
    /**
     * Taken from the application, not from an activity, so holding it in the long-lived instance
     * keeps no screen alive.
     */
    public final Context appContext= Utils.getApp().getApplicationContext();
    public final MediaProjectionManager projectionManager;


    /**
     * The holder-class idiom: Java creates the instance only when RecorderHolder is first loaded,
     * and class initialisation makes this happen once even across threads.
     */
    public static class RecorderHolder {
        public static final RecorderManager instance = new RecorderManager(null);
    }

    /**
     * Looks up the projection service through the application context and creates the capture task
     * bound to this manager.
     */
    public RecorderManager(PermissionCallback callback) {
        projectionManager = (MediaProjectionManager) appContext.getSystemService(
                Context.MEDIA_PROJECTION_SERVICE);
        captureController = new CaptureTask(null);
    }

    public CaptureController captureController;

    public interface CaptureController {
    }

    /**
     * An inner class, so each task is tied to the manager that created it; its duration and flags
     * are atomics so threads can read and write them without locks.
     */
    public class CaptureTask implements CaptureController {
        public final RecorderManager manager = RecorderManager.this;
        public AtomicLong recordDuration = new AtomicLong();
        public AtomicBoolean isRecording = new AtomicBoolean();
        public AtomicBoolean isPaused = new AtomicBoolean();

        public Thread timerThread;

        public CaptureTask(PermissionCallback callback) {
        }
    }


    /**
     * A helper activity that shows no content and takes no touches; it exists only to host the
     * consent dialog and receive its result.
     */
    public static class MediaProjectionRequestActivity extends BaseActivity1 {
        public MediaProjectionManager projectionManager;

        public MediaProjectionRequestActivity() {
            // Reading the shared instance here means the first launch of this activity is what
            // initialises RecorderHolder, if nothing else has.
            this.projectionManager = RecorderHolder.instance.projectionManager;
        }

        /**
         * The same code travels as the "recodemode" extra and comes back as the request code.
         * NEW_TASK is required because the start comes from the application context rather than
         * from an activity.
         */
        public static void launch(int requestCode) {
            Intent intent = new Intent(Utils.getApp(), MediaProjectionRequestActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("recodemode", requestCode);
            Utils.getApp().startActivity(intent);
        }

        @Override
        public int getLayoutId() {
            return 0;
        }


        @Override
        public boolean shouldShowTitle() {
            return false;
        }

        @Override
        public void configureWindow() {
            // With FLAG_NOT_TOUCHABLE, touches pass through to whatever is beneath while the
            // dialog is pending.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                    | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        }

        @Override
        public void initData() {
            // If the extra is missing, the request code is 0. A granted result then matches
            // neither branch in onActivityResult, so nothing is sent and the activity just
            // finishes.
            startActivityForResult(projectionManager.createScreenCaptureIntent(),
                    getIntent().getIntExtra("recodemode", 0));
        }


        @Override
        public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // Both the result code and the data intent go to the service under "code" and "data",
            // because both are needed to create a MediaProjection from a consent grant.
            if (resultCode == RESULT_OK && data != null) {
                if (requestCode == 1) {
                    Intent intent = new Intent(Utils.getApp().getApplicationContext(), RecorderService.class);
                    intent.setAction("com.quanevex.screen.recorder.action.PREPARE");
                    intent.putExtra("code", resultCode);
                    intent.putExtra("data", data);

                    // From Android O (API 26), a service started while the app may be in the
                    // background must be started with startForegroundService.
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        startForegroundService(intent);
                    } else {
                        startService(intent);
                    }
                } else if (requestCode == 2) {

                    Intent intent = new Intent(Utils.getApp().getApplicationContext(), RecorderService.class);
                    intent.setAction("com.quanevex.screen.recorder.action.SCREENSHOT");
                    intent.putExtra("code", resultCode);
                    intent.putExtra("data", data);

                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        startForegroundService(intent);
                    } else {
                        startService(intent);
                    }
                    RecorderUtils.reportEventValue("analysis", "picfloatBtn",
                            "shot");

                }
            } else {
                // Reached when the user declines or the dialog returns no data. The dialog result
                // arrives on the main thread, so setValue is allowed here.
                ToastUtils.showShort(R.string.recorder_err_permission);
                MutableLiveData<RecorderState> stateMutableLiveData = RecorderHolder.instance.recorderState;
                if (null != stateMutableLiveData) {
                    stateMutableLiveData.setValue(
                            new RecorderState(RecorderState.State1.DENIED));
                }

            }

            // Runs on every path, so the invisible activity never stays on top after the dialog
            // closes.
            finish();
        }

        // records whether the navigation bar is currently shown
        @Override
        public void onWindowFocusChanged(boolean hasFocus) {
            super.onWindowFocusChanged(hasFocus);

            View view;
            ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
            int childCount = decorView.getChildCount();

            boolean navigationBarShown = false;
            int index = 0;
            // Scans the decor view's children for a visible one whose resource entry name is
            // navigationBarBackground, and stops at the first match.
            while (index < childCount) {
                view = decorView.getChildAt(index);
                int id = view.getId();
                if (id != View.NO_ID
                        && "navigationBarBackground".equals(
                        Utils.getApp().getResources().getResourceEntryName(id))
                        && view.getVisibility() == View.VISIBLE) {
                    navigationBarShown = true;
                    break;
                }
                index++;
            }
            // A visible background still counts as hidden when SYSTEM_UI_FLAG_HIDE_NAVIGATION is
            // set, for example in immersive mode.
            if (navigationBarShown) {
                navigationBarShown = (decorView.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0;
            }
            ShotResultView.navigationBarShown = navigationBarShown;
        }

    }

    /**
     * Written by the helper activity when consent is denied; observers of this LiveData get the
     * new state.
     */
    public MutableLiveData<RecorderState> recorderState = new MutableLiveData<>();


    /**
     * Three outcomes. If the service is running and isRecording is false, a SCREENSHOT_IN_CAPTURE
     * action is sent. If it is running and isRecording is true, a toast refuses the shot. If it is
     * not running, a permission request starts and the PermissionCallback gets this manager and
     * the flag.
     */
    public void takeScreenshot(final boolean isRecording) {
        if (isRecorderServiceRunning()) {
            if (!isRecording) {
                Intent intent = new Intent(Utils.getApp().getApplicationContext(), RecorderService.class);
                intent.setAction("com.quanevex.screen.recorder.action.SCREENSHOT_IN_CAPTURE");

                // A plain startService, because this branch runs only once the service is already
                // running.
                appContext.startService(intent);
                RecorderUtils.reportEventValue("analysis", "picfloatBtn",
                        "shot_in_capture");
                LogUtils.log(6, "tag", new Object[]{"1111"});

            } else {
                ToastUtils.showShort(R.string.shot_denied_in_capture);
            }
            return;
        }
        String[] permissionGroups = {"android.permission-group.MICROPHONE", "android.permission-group.STORAGE"};
        PermissionRequest permissionRequest = new PermissionRequest(permissionGroups);
        permissionRequest.listener = new PermissionCallback(this, isRecording);
        permissionRequest.request();
    }

    /**
     * Callers must be on API 24 or later, as the annotation declares; the service acts on the
     * PAUSE action.
     */
    @RequiresApi(Build.VERSION_CODES.N)
    public void pauseRecording() {
        final Intent intent = new Intent(appContext, RecorderService.class);
        intent.setAction("com.quanevex.screen.recorder.action.PAUSE");

        appContext.startService(intent);


    }

    @RequiresApi(Build.VERSION_CODES.N)
    public void resumeRecording() {
        final Intent intent = new Intent(appContext, RecorderService.class);
        intent.setAction("com.quanevex.screen.recorder.action.RESUME");
        appContext.startService(intent);

    }

    /**
     * Sends STOP without checking first whether the service is running.
     */
    public void stopRecording() {
        Intent intent = new Intent(appContext, RecorderService.class);
        intent.setAction("com.quanevex.screen.recorder.action.STOP");
        appContext.startService(intent);

    }

    /**
     *
     * 获取运行的服务
     */
    public boolean isRecorderServiceRunning() {
        // Passing Integer.MAX_VALUE as the limit means no running service is left out of the list.
        // The match uses the fully qualified class name, and a null or empty list gives false.
        boolean isRunning =false;
        String serviceClassName = RecorderService.class.getName();
        ActivityManager manager = (ActivityManager) Utils.getApp().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceInfoList = manager.getRunningServices(Integer.MAX_VALUE);
        if (serviceInfoList == null || serviceInfoList.size() == 0) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo info : serviceInfoList) {
            if (info.service.getClassName().equals(serviceClassName)) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }

}
