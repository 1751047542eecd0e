/*
 * Receives audio-composition callbacks for a VideoRecorder and turns them into messages on the
 * recorder's handler. Success stores the output path and sends 279, and a plain finish sends 280;
 * both clear the recorder's audio converter first. Progress values are throttled and posted as
 * RecorderProgressTask runnables.
 */
package app.video.saver;

import app.video.editor.core.saver.VideoRecorder;

import app.audio.convert.AudioComposer;

/**
 * Listener when audio converted
 */
public class RecorderCallback implements AudioComposer.ComposeCallback {

    public final VideoRecorder recorder;

    public RecorderCallback(VideoRecorder recorder) {
        this.recorder = recorder;
    }

    @Override
    public void onComposeFinished() {
        VideoRecorder.setAudioConverter(recorder, null);
        recorder.handler.sendEmptyMessage(280);
    }

    @Override
    public void onComposeSucceeded(String outPath) {
        // The path is stored before the message is sent, so the handler already has it when it
        // handles 279.
        recorder.tempAudioPath = outPath;
        VideoRecorder.setAudioConverter(recorder, null);
        recorder.handler.sendEmptyMessage(279);
    }

    @Override
    public void onProgressUpdate(float fs) {
        long time = System.currentTimeMillis();
        // post progress at most every 500 ms
        if (time - recorder.audioStartTimeUs > 500L) {
            recorder.audioStartTimeUs = time;
            recorder.handler.post(new RecorderProgressTask(this, fs));
        }
    }
}
