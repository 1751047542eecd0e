/*
 * Posted by LocalMusicLoader after its query, whatever the outcome; on the fragment's handler it
 * calls MusicFragment.loadMusicGroups for the loader's fragment.
 */
package app.material;

import com.bradalio.newvideo.creator.material.MusicFragment;

public class LocalMusicRefreshTask implements Runnable {

    public final LocalMusicLoader loader;

    public LocalMusicRefreshTask(LocalMusicLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        MusicFragment.loadMusicGroups(loader.fragment);
    }
}
