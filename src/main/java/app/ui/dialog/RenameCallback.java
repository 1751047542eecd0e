package app.ui.dialog;

/**
 * @see RenameDialog
 */
public interface RenameCallback {
}
