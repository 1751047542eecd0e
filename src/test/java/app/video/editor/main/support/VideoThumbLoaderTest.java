/*
 * Checks that VideoThumbLoader turns a picture that has a 90-degree rotation into a thumbnail
 * scaled to the strip width, and that a fraction argument keeps only part of that width.
 */
package app.video.editor.main.support;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import b.creator.app.ui.preview.MediaFrameTransform;

import com.bradalio.newvideo.creator.play.ImageMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class VideoThumbLoaderTest {

    @Test
    public void aTurnedPictureThumbnailIsScaledToTheStripWidth() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "p.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The picture is 200 wide and 100 high before rotation.
            Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageMedia media = new ImageMedia();
        media.setName(file.getAbsolutePath());
        media.setDuration(3000);
        media.setRotation(90);

        // With 90 degrees of rotation the frame counts as 100 wide and 200 high; scaling it to 50
        // wide halves both sides, giving 50 by 100.
        Bitmap thumb = VideoThumbLoader.decode(new MediaFrameTransform(media, 0, 1, 50, -1));
        assertEquals(50, thumb.getWidth());
        assertEquals(100, thumb.getHeight());
        // the last, shorter thumb of the timeline strip keeps the left part of the frame
        Bitmap half = VideoThumbLoader.decode(new MediaFrameTransform(media, 0, 1, 50, -1, 0.5f));
        assertEquals(25, half.getWidth());
        assertEquals(100, half.getHeight());
    }
}
