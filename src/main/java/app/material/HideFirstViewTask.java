/*
 * Runnable that, when run, hides the fragment's pager with View.GONE, so it also stops taking up
 * layout space; it can be posted to a handler to do this later.
 */
package app.material;

import android.view.View;

import com.bradalio.newvideo.creator.material.MusicFragment;

public class HideFirstViewTask implements Runnable {

    public final MusicFragment fragment;

    public HideFirstViewTask(MusicFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void run() {
        MusicFragment.getPager(fragment).setVisibility(View.GONE);
    }
}
