/*
 * Handler that runs on the Looper passed in and, for every message, ignores what the message holds
 * and calls ScreenShotService.callEmptyHook on its service.
 */
package app.recorder.callbacks;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.quanevex.screen.recorder.service.ScreenShotService;

public class ScreenShotHandler extends Handler {
	public final ScreenShotService service;

	public ScreenShotHandler(final ScreenShotService service, final Looper looper) {
		super(looper);
		this.service = service;
	}

	@Override
	public void handleMessage(final Message msg) {
		ScreenShotService.callEmptyHook(service);
	}

}
