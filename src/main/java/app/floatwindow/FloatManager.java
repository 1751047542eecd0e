/*
 * Keeps the floating ball, the floating menu and extra floating widgets in step with the recorder
 * config and recorder state. applyConfig copies the config flags and onRecorderStateChanged stores
 * the state, and both then call refreshViews, which picks the button set on floatController and
 * shows or hides the ball and menu. Extra widgets live in floatViews and are found by their float
 * type string, float_camera or float_shot_result. The app foreground and background callbacks set
 * trackEntry, which the float buttons read before reporting an app entry.
 */
package app.floatwindow;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import app.floatmenu.FloatController;
import app.floatmenu.item.FloatItem;
import app.floatwindow.widget.FloatWidget;
import recorder.settings.RecorderConfig;

import com.blankj.utilcode.util.Utils;
import com.quanevex.screen.recorder.model.RecorderState;
import com.quanevex.screen.recorder.recorder.RecorderManager;
import com.quanevex.screen.recorder.uper.ShotResultView;

import common.util.PermissionRequest;

import java.util.ArrayList;
import java.util.List;

public class FloatManager implements Utils.OnAppStatusChangedListener {

    public boolean ballEnabled;
    public boolean menuEnabled;
    public boolean recordingOnly;
    public Application context;
    public FloatController floatController;
    public FloatController.PermissionCallback permissionCallback;
    public RecorderState recorderState;
    public List<FloatItem> primaryButtons;
    public List<FloatItem> secondaryButtons;
    public List<FloatWidget> floatViews = new ArrayList<FloatWidget>();
    public boolean trackEntry = false;

    public static class Holder {
        /**
         * Neither constructor sets any field, so floatController, context and permissionCallback
         * must be assigned before use; refreshViews and the button clicks use them without a null
         * check.
         */
        public static FloatManager instance = new FloatManager(null);
    }

    public FloatManager() {
    }

    public FloatManager(FloatController.PermissionCallback handler) {
    }

    /**
     * A null config is ignored.
     */
    public void applyConfig(RecorderConfig config) {
        if (config != null) {
            this.ballEnabled = config.useFloatWindow;
            this.menuEnabled = config.usePicFloat;
            this.recordingOnly = config.hideFloatWhenRecording;
            // refreshViews runs before the camera check, so the ball and menu are updated even
            // when the camera branch below returns early.
            refreshViews();
            boolean cameraFloat = config.useCamera;
            boolean has = false;
            FloatWidget floatWidget = null;
            // Only the first widget of type float_camera is taken.
            for (FloatWidget item : floatViews) {
                if (TextUtils.equals(item.getFloatType(), "float_camera")) {
                    has = true;
                    floatWidget = item;
                    break;
                }
            }
            // With no permissionCallback the camera widget is skipped; if the callback reports no
            // permission, a request is started and this call ends, so the widget can only appear
            // on a later applyConfig.
            if (cameraFloat && !has) {
                // 显示摄像头悬浮窗
                if (permissionCallback == null) {
                    return;
                }
                Application application = Utils.getApp();
                if (!permissionCallback.hasPermission(application)) {
                    permissionCallback.requestPermission();
                    return;
                }
                PermissionRequest request = new PermissionRequest(new String[]{"android.permission-group.CAMERA"});
                // The widget is not created here; that is left to the CameraViewAdder listener
                // once the camera request returns.
                request.listener = new CameraViewAdder(this);
                request.request();
            } else if (!cameraFloat && has) {
                // 隐藏摄像头
                floatWidget.removeFromWindow(floatController.getWindowManager());
                // Dropping it from floatViews as well keeps the lookup above from finding a widget
                // that is no longer in the window.
                floatViews.remove(floatWidget);
            }
        }
    }

    public final void refreshViews() {
        // The ball is offered when enabled, unless the recorder service is running and
        // recordingOnly is set: ballEnabled true, service running, recordingOnly true hides it.
        if (ballEnabled && (!RecorderManager.RecorderHolder.instance.isRecorderServiceRunning() || !recordingOnly)) {
            RecorderState recorderState = this.recorderState;
            // No state yet, STOP, ERROR, DENIED and SHOTWDONE use primaryButtons; PREPARE hides
            // the ball; any other state switches to secondaryButtons only when recordingOnly is
            // false, and otherwise leaves the ball as it is.
            if (recorderState == null || recorderState.state == RecorderState.State1.STOP || recorderState.state == RecorderState.State1.ERROR || recorderState.state == RecorderState.State1.DENIED || recorderState.state == RecorderState.State1.SHOTWDONE) {
                // The lists are compared by reference, and the controller is hidden, reset to full
                // opacity and shown again around each swap.
                if (floatController.getCurrentButtons() != primaryButtons) {
                    floatController.hide();
                    floatController.setAlpha(1.0f);
                    floatController.setButtons(primaryButtons).show();
                }
                floatController.showBall();
            } else if (recorderState.state == RecorderState.State1.PREPARE) {
                floatController.hideBall();
            } else if (!recordingOnly) {
                if (floatController.getCurrentButtons() != secondaryButtons) {
                    floatController.hide();
                    floatController.setAlpha(1.0f);
                    floatController.setButtons(secondaryButtons).show();
                }
                floatController.showBall();
            }
        } else {
            floatController.hideBall();
        }

        if (menuEnabled) {
            RecorderState recorderState = this.recorderState;
            // The menu is hidden only in PREPARE; every other state, and no state at all, shows
            // it.
            if (recorderState == null || recorderState.state == RecorderState.State1.DENIED || recorderState.state == RecorderState.State1.SHOTWDONE) {
                floatController.showMenu();
            } else if (recorderState.state == RecorderState.State1.PREPARE) {
                floatController.hideMenu();
            } else {
                floatController.showMenu();
            }
        } else {
            floatController.hideMenu();
        }
    }

    public void onRecorderStateChanged(RecorderState state) {
        this.recorderState = state;
        refreshViews();
    }

    public void hideAll() {
        if (floatController != null) {
            floatController.hide();
        }
    }

    /**
     * Same add-or-remove pattern as the camera widget in applyConfig, but the screenshot result
     * view is created and shown right here.
     */
    public void setShotResultShown(boolean visible) {
        boolean has = false;
        FloatWidget floatWidget = null;
        for (FloatWidget item : floatViews) {
            if (TextUtils.equals(item.getFloatType(), "float_shot_result")) {
                has = true;
                floatWidget = item;
                break;
            }
        }
        // Without a permissionCallback, or without permission, nothing is shown; in the second
        // case a request is started and the caller has to call again.
        if (visible && !has) {
            // 显示截图反馈
            if (permissionCallback == null) {
                return;
            }
            Application application = Utils.getApp();
            if (!permissionCallback.hasPermission(application)) {
                permissionCallback.requestPermission();
                return;
            }
            ShotResultView resultView = new ShotResultView(Utils.getApp());
            resultView.show(floatController.getWindowManager());
            floatViews.add(resultView);
        } else if (!visible && has) {
            // 隐藏截图反馈
            floatWidget.removeFromWindow(floatController.getWindowManager());
            floatViews.remove(floatWidget);
        }
    }

    /**
     * Opening the app from a float button or the notification counts as an app entry only while
     * the app is in the background.
     */
    @Override
    public void onForeground(Activity activity) {
        trackEntry = false;
    }

    @Override
    public void onBackground(Activity activity) {
        // HomeButtonClick and SettingButtonClick read this flag to decide whether to report an
        // enter_app event.
        trackEntry = true;
    }
}
