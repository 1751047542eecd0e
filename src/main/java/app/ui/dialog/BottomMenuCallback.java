package app.ui.dialog;

/**
 * Empty marker; BottomMenuDialog casts it to ToolActionHandler before any call.
 */
public interface BottomMenuCallback {
}
