package app.video.editor.main.res;

import app.video.editor.main.support.media.MediaRes;

/**
 * A picture file resource.
 */
public class ImageRes extends MediaRes {
}
