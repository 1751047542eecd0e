/*
 * Click handler that only releases the ClipView. Unlike the media click handler, it sends nothing
 * to the view's listener.
 */
package app.editor.listener;

import android.view.View;

import com.bradalio.newvideo.creator.view.ClipView;

public class ClipConfirmClickListener implements View.OnClickListener {
    public final ClipView clipView;

    public ClipConfirmClickListener(ClipView clipView) {
        this.clipView = clipView;
    }

    @Override
    public void onClick(View view) {
        clipView.release();
    }
}
