package editor.util;

import com.bradalio.newvideo.creator.play.VideoMedia;

public class AppUtils {

    /**
     * A video whose metadata gives no size gets 300 x 300, the size the media picker uses then.
     */
    public static void fillDefaultSize(VideoMedia media) {
        media.setWidth(300);
        media.setHeight(300);
    }
}
