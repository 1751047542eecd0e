/*
 * Apply button: closes the music view first, then passes its current show info to the view's
 * listener, if there is one.
 */
package app.music;

import android.view.View;

import com.bradalio.newvideo.creator.music.MusicView;

public class MusicViewApplyListener implements View.OnClickListener {
    public final MusicView musicView;

    public MusicViewApplyListener(MusicView musicView) {
        this.musicView = musicView;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.musicView.release();
        if (MusicView.getListenerOf(this.musicView) != null) {
            MusicView.getListenerOf(this.musicView).onShowChanged(MusicView.getShowInfo(this.musicView));
        }
    }
}
