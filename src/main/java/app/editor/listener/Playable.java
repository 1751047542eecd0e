/*
 * Contract for an object that can report whether it is playing, and can start and pause.
 */
package app.editor.listener;

public interface Playable {
    boolean isPlaying();

    void start();

    void pause();
}
