/*
 * Handler that runs on the Looper passed in and, for every message, ignores what the message holds
 * and calls RecorderService.callEmptyHook on its service.
 */
package app.recorder.callbacks;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.quanevex.screen.recorder.service.RecorderService;

public class RecorderHandler extends Handler {
	public final RecorderService service;

	public RecorderHandler(final RecorderService service, final Looper looper) {
		super(looper);
		this.service = service;
	}

	@Override
	public void handleMessage(final Message msg) {
		RecorderService.callEmptyHook(service);
	}

}
