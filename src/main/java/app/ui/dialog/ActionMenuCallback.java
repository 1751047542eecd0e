package app.ui.dialog;

/**
 * @see ActionMenuDialog
 */
public interface ActionMenuCallback {
}
