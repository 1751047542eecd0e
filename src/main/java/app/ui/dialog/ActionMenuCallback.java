/*
 * Receives the time range the user picks in the video filter menu.
 */
package app.ui.dialog;

import app.floatwindow.TimeRange;

/**
 * @see ActionMenuDialog
 */
public interface ActionMenuCallback {

    void onAction(TimeRange range);
}
