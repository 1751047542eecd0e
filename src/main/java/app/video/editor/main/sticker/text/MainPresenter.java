package app.video.editor.main.sticker.text;

import android.content.Context;

/**
 * Presenter of the editor screen's text tools; the text editor view does the work itself.
 */
public class MainPresenter {

    public MainPresenter(Context context) {
    }
}
