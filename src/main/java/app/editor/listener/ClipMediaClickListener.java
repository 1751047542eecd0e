/*
 * Click handler that confirms the clip by media type. Video media goes through
 * ClipView.confirmClip. Image media takes its duration from the pending tab count, the view is
 * released, and the media is passed to the listener.
 */
package app.editor.listener;

import android.view.View;
import android.widget.Toast;

import com.bradalio.newvideo.creator.play.ImageMedia;
import com.bradalio.newvideo.creator.play.VideoMedia;
import com.bradalio.newvideo.creator.view.ClipView;

public class ClipMediaClickListener implements View.OnClickListener {
    public final ClipView clipView;

    public ClipMediaClickListener(ClipView clipView) {
        this.clipView = clipView;
    }

    @Override
    public void onClick(View view) {
        if (ClipView.getMedia(clipView) instanceof VideoMedia) {
            ClipView.confirmClip(clipView);
        }
        if (ClipView.getMedia(clipView) instanceof ImageMedia) {
            // Zero tabs is refused with a toast, and the view stays open so the user can pick a
            // length.
            if (ClipView.getPendingTab(clipView) <= 0) {
                Toast.makeText(clipView.getContext(), "image duration is at least 1s", Toast.LENGTH_SHORT).show();
                return;
            }
            // The view is released before the duration is set and the listener is called.
            clipView.release();
            // The tab count is multiplied by 1000 before it is stored, so 3 tabs becomes 3000.
            ClipView.getMedia(clipView).setDuration(ClipView.getPendingTab(clipView) * 1000L);
            if (ClipView.getListener(clipView) != null) {
                ClipView.getListener(clipView).onClipConfirmed(ClipView.getMedia(clipView));
            }
        }
    }
}
