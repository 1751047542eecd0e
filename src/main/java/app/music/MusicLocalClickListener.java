/*
 * Only closes the local music list by releasing it, sending nothing to its listener, unlike
 * MusicLocalAddListener.
 */
package app.music;

import android.view.View;

import com.bradalio.newvideo.creator.music.MusicLocal;

public class MusicLocalClickListener implements View.OnClickListener {
    public final MusicLocal musicLocal;

    public MusicLocalClickListener(MusicLocal musicLocal) {
        this.musicLocal = musicLocal;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.musicLocal.release();
    }
}
