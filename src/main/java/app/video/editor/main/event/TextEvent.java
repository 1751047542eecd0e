package app.video.editor.main.event;

/**
 * EventBus event carrying the path of a picked GIF.
 */
public class TextEvent {
    public String text;

    public TextEvent(String text) {
        this.text = text;
    }
}
