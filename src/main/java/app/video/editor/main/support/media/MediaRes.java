package app.video.editor.main.support.media;

import com.bradalio.newvideo.creator.utils.base.MvBaseRes;

/**
 * A media file resource.
 */
public class MediaRes extends MvBaseRes {
    public String path;
}
