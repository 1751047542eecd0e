/*
 * Writes a 3×1 GIF with ImageIO into a temporary folder, then checks that GifFrameSource, opened
 * through GifSource.FileGifSource, reports its size and single frame, draws it into a larger
 * bitmap and refuses a smaller one.
 */
package media.gif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.graphics.Bitmap;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GifFrameSourceTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void rendersAFileGifIntoABitmapAtLeastItsSize() throws Exception {
        BufferedImage image = new BufferedImage(3, 1, BufferedImage.TYPE_INT_RGB);
        // Red at x=0 and blue at x=1 and 2; the pixel asserts expect these colours back with full
        // alpha added, e.g. 0xFF0000 becomes 0xFFFF0000.
        image.setRGB(0, 0, 0xFF0000);
        image.setRGB(1, 0, 0x0000FF);
        image.setRGB(2, 0, 0x0000FF);
        File gif = folder.newFile("sticker.gif");
        ImageIO.write(image, "gif", gif);

        GifFrameSource source = new GifFrameSource(new GifSource.FileGifSource(gif.getPath()));
        assertEquals(3, source.getWidth());
        assertEquals(1, source.getHeight());
        assertEquals(1, source.getFrameCount());
        // One pixel wider than the GIF, so a larger bitmap is accepted; the 2-wide bitmap at the
        // end throws.
        Bitmap frame = Bitmap.createBitmap(4, 1, Bitmap.Config.ARGB_8888);
        source.renderFrame(0, frame);
        assertEquals(0xFFFF0000, frame.getPixel(0, 0));
        assertEquals(0xFF0000FF, frame.getPixel(2, 0));

        assertThrows(IllegalArgumentException.class,
                () -> source.renderFrame(0, Bitmap.createBitmap(2, 1, Bitmap.Config.ARGB_8888)));
    }
}
