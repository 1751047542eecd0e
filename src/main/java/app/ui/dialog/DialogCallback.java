package app.ui.dialog;

/**
 * Empty marker; PermissionTipDialog casts it to SecondGuideCallback before any call.
 */
public interface DialogCallback {
}
