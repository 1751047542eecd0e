package app.ui.dialog;

/**
 * BottomMenuDialog casts it to ToolActionHandler before any call.
 */
public interface BottomMenuCallback {

    void onScreenshotClicked();

    void onCameraClicked();

    void onCancelClicked();
}
