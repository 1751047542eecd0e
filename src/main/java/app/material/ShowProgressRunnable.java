/*
 * Runnable that, each time it runs, sets the view returned by MusicFragment.getTabLayout for its
 * fragment to VISIBLE.
 */
package app.material;

import android.view.View;

import com.bradalio.newvideo.creator.material.MusicFragment;

public class ShowProgressRunnable implements Runnable {
    public final MusicFragment fragment;

    public ShowProgressRunnable(MusicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        MusicFragment.getTabLayout(fragment).setVisibility(View.VISIBLE);
    }
}
