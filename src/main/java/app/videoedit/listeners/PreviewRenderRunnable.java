/*
 * Follow-up posted by PreviewLayoutRunnable after it resizes the GL parent: requests one frame
 * from the GL surface, then calls updateFlag with false.
 */
package app.videoedit.listeners;

import com.bradalio.newvideo.creator.VideoMainActivity;

public class PreviewRenderRunnable implements Runnable {

    public final PreviewLayoutRunnable sizer;

    public PreviewRenderRunnable(PreviewLayoutRunnable sizer) {
        this.sizer = sizer;
    }

    @Override
    public void run() {
        VideoMainActivity.getGlSurfaceView(sizer.activity).requestRender();
        VideoMainActivity.updateFlag(sizer.activity, false);
    }
}
