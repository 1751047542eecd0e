package app.cache;

import app.videoedit.listeners.DialogDismissCallback;

import com.quanevex.screen.recorder.application.RecorderApplication;

public class CacheConfig implements DialogDismissCallback {

    /**
     * The application argument is not stored; instances carry no state.
     */
    public CacheConfig(RecorderApplication application) {
    }

}
