/*
 * Holds one shared, mutable list of music items for the whole process, created on the first
 * getInstance call; the lock and the second null check stop two threads from each creating an
 * instance.
 */
package app.music;

import com.bradalio.newvideo.creator.play.MusicMedia;

import java.util.ArrayList;
import java.util.List;

public class MusicListHolder {
    public static MusicListHolder instance;
    public List<MusicMedia> items = new ArrayList();

    public static MusicListHolder getInstance() {
        if (instance == null) {
            synchronized (MusicListHolder.class) {
                if (instance == null) {
                    instance = new MusicListHolder();
                }
            }
        }
        return instance;
    }
}
