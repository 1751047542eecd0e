/*
 * MediaProjection callback built from a ScreenShotService; its onStop runs when the projection
 * stops and takes no action.
 */
package app.recorder.callbacks;

import android.media.projection.MediaProjection;

import com.quanevex.screen.recorder.service.ScreenShotService;

public class ScreenShotProjectionCallback extends MediaProjection.Callback {

	public ScreenShotProjectionCallback(final ScreenShotService service) {
	}

	@Override
	public void onStop() {
	}

}
