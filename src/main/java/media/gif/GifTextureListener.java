/*
 * Wraps a newly available texture in a Surface and locks its whole canvas; size changes and
 * updates are ignored. Returning false from the destroyed callback leaves releasing the
 * SurfaceTexture to its owner.
 */
package media.gif;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

public class GifTextureListener implements TextureView.SurfaceTextureListener {
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        Surface surface1 = new Surface(surface);
        // A null dirty rect locks the entire surface.
        surface1.lockCanvas(null);
        throw null;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }
}
