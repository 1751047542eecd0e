package app.ui.dialog;

/**
 * PermissionTipDialog casts it to SecondGuideCallback to reach the permission helper.
 */
public interface DialogCallback {

    void onDone();
}
