/*
 * Callback pair for player events given as numeric codes, and for page changes.
 */
package app.ui.dialog;

public interface PlayerStateListener {

    void onEvent(int id, int event, int count, String text);

    void onPageChanged(int pageId);
}
