/*
 * Click handler that releases the VolumeView. The volume itself is written by the seek listener,
 * not here.
 */
package app.editor.listener;

import android.view.View;

import com.bradalio.newvideo.creator.view.VolumeView;

public class VolumeToggleClickListener implements View.OnClickListener {
    public final VolumeView volumeView;

    public VolumeToggleClickListener(VolumeView volumeView) {
        this.volumeView = volumeView;
    }

    @Override
    public void onClick(View view) {
        volumeView.release();
    }
}
