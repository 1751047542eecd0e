/*
 * Receives the saved ImageItem from ImageRepository and stores it in the static
 * ShotResultView.pendingResult. It then asks the shared FloatManager instance to show the shot
 * result, so the item is already in place when that happens.
 */
package app.recorder.callbacks;

import app.database.image.ImageItem;
import app.database.image.ImageRepository;
import app.floatwindow.FloatManager;

import com.quanevex.screen.recorder.service.RecorderService;
import com.quanevex.screen.recorder.uper.ShotResultView;

public class RecorderShotResultListener implements ImageRepository.ResultCallback {
	public RecorderShotResultListener(final RecorderService service) {

	}

	@Override
	public void onResult(ImageItem imageItem) {
		ShotResultView.pendingResult = imageItem;
		FloatManager.Holder.instance.setShotResultShown(true);
	}
}
