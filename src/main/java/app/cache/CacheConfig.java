/*
 * Holds no state; its constructor accepts the application object and does nothing with it.
 */
package app.cache;

import com.quanevex.screen.recorder.application.RecorderApplication;

public class CacheConfig {

    public CacheConfig(RecorderApplication application) {
    }

}
