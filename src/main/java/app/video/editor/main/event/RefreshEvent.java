package app.video.editor.main.event;

/**
 * EventBus event asking the material lists to redraw: 17 stickers, 18 GIFs.
 */
public class RefreshEvent {
    public int type;

    public RefreshEvent(int type) {
        this.type = type;
    }
}
