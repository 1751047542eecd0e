package app.recorder.ui;

import com.quanevex.screen.recorder.model.RecorderState;
import com.quanevex.screen.recorder.recorder.RecorderManager;

/**
 * Posts the recorder state about once a second for as long as the task's recording flag stays set.
 */
public class RecordTimer extends Thread {
    public final RecorderManager.CaptureTask task;

    public RecordTimer(RecorderManager.CaptureTask task){
        this.task = task;
    }

    @Override
    public void run() {
        while (task.isRecording.get()) {
            long startAt = System.currentTimeMillis();
            if (!task.isPaused.get()) {
                // getAndAdd posts the current timestamp and then advances it by 1000 ms. While
                // paused, the timestamp stays frozen and is posted as PAUSE.
                task.manager.recorderState.postValue(new RecorderState(RecorderState.State1.RECORDING, task.recordDuration.getAndAdd(1000)));
            } else {
                task.manager.recorderState.postValue(new RecorderState(RecorderState.State1.PAUSE, task.recordDuration.get()));
            }
            // Subtracting the time spent posting keeps ticks close to one second apart.
            long diff = 1000 - (System.currentTimeMillis() - startAt);
            // Interruption is swallowed. The loop ends only when recording turns false.
            try {
                sleep(diff);
            } catch (InterruptedException ignored) {
            }
        }
    }
}
