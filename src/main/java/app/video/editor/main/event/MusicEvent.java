package app.video.editor.main.event;

import com.bradalio.newvideo.creator.play.MusicMedia;

/**
 * EventBus event: a picked song (music), or type 33 when the song at path was deleted.
 */
public class MusicEvent {
    public int type;
    public String path;
    public MusicMedia music;

    public MusicEvent(MusicMedia music) {
        this.music = music;
    }

    public MusicEvent(int type, String path) {
        this.type = type;
        this.path = path;
    }
}
