/*
 * MediaProjection callback built from a RecorderService; its onStop runs when the projection stops
 * and takes no action.
 */
package app.recorder.callbacks;

import android.media.projection.MediaProjection;

import com.quanevex.screen.recorder.service.RecorderService;

public class RecorderProjectionCallback extends MediaProjection.Callback {

	public RecorderProjectionCallback(final RecorderService service) {
	}

	@Override
	public void onStop() {
	}

}
