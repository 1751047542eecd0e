/*
 * Runnable that clears the shot-result-shown flag on FloatManager's shared instance. The
 * ShotResultView argument is not kept.
 */
package app.recorder.tool;

import app.floatwindow.FloatManager;
import com.quanevex.screen.recorder.uper.ShotResultView;

public class ShotResultHider implements Runnable {

    public ShotResultHider(ShotResultView shotResultView) {
    }

    @Override
    public void run() {
        FloatManager.Holder.instance.setShotResultShown(false);
    }

}
