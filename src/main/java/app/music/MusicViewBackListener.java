/*
 * Back button: only closes the music view by releasing it; nothing is saved or passed to its
 * listener.
 */
package app.music;

import android.view.View;

import com.bradalio.newvideo.creator.music.MusicView;

public class MusicViewBackListener implements View.OnClickListener {
    public final MusicView musicView;

    public MusicViewBackListener(MusicView musicView) {
        this.musicView = musicView;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.musicView.release();
    }
}
