/*
 * Runnable that, each time it runs, sets the view returned by MusicFragment.getNoneView for its
 * fragment to GONE, removing it from layout.
 */
package app.material;

import android.view.View;

import com.bradalio.newvideo.creator.material.MusicFragment;

public class HideListRunnable implements Runnable {
    public final MusicFragment fragment;

    public HideListRunnable(MusicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        MusicFragment.getNoneView(fragment).setVisibility(View.GONE);
    }
}
