/*
 * Runnable that hides the fragment's tab layout with View.GONE when run, which removes it from the
 * layout as well as from sight.
 */
package app.material;

import android.view.View;

import com.bradalio.newvideo.creator.material.MusicFragment;

public class HideSecondViewTask implements Runnable {

    public final MusicFragment fragment;

    public HideSecondViewTask(MusicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        MusicFragment.getTabLayout(fragment).setVisibility(View.GONE);
    }
}
