/*
 * Runnable that makes the fragment's none view visible when run, so it can be posted to a handler
 * to show that view later.
 */
package app.material;

import android.view.View;

import com.bradalio.newvideo.creator.material.MusicFragment;

public class ShowViewTask implements Runnable {

    public final MusicFragment fragment;

    public ShowViewTask(MusicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        MusicFragment.getNoneView(fragment).setVisibility(View.VISIBLE);
    }
}
