/*
 * Observes a boolean value and finishes the main activity when the value is false; true leaves the
 * activity running.
 */
package app.ui.listener;

import androidx.lifecycle.Observer;

import com.quanevex.screen.recorder.ui.activity.MainActivity;

public class MainExitObserver implements Observer {
    public final MainActivity activity;

    public MainExitObserver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(Object o) {
        boolean isFinish = (boolean) o;
        if (!isFinish) {
            activity.finish();
        }
    }
}
