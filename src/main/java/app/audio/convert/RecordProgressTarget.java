/*
 * Pairs an AudioComposer with an item index, so AudioRecorder can report copy progress into that
 * composer.
 */
package app.audio.convert;

public class RecordProgressTarget implements AudioRecorder.RecordCallback {
    public final AudioComposer composer;
    public final int stage;

    public RecordProgressTarget(AudioComposer composer, int stage) {
        this.composer = composer;
        this.stage = stage;
    }
}
