package app.video.editor.main.event;

/**
 * EventBus event with a local material path and what happened to it: 17 sticker applied,
 * 18 sticker deleted, 19 sticker downloaded.
 */
public class PathEvent {
    public String path;
    public int index;

    public PathEvent(String path, int index) {
        this.path = path;
        this.index = index;
    }
}
