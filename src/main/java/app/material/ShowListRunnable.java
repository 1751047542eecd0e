/*
 * Runnable that, each time it runs, sets the view returned by MusicFragment.getPager for its
 * fragment to VISIBLE.
 */
package app.material;

import android.view.View;

import com.bradalio.newvideo.creator.material.MusicFragment;

public class ShowListRunnable implements Runnable {
    public final MusicFragment fragment;

    public ShowListRunnable(MusicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        MusicFragment.getPager(fragment).setVisibility(View.VISIBLE);
    }
}
