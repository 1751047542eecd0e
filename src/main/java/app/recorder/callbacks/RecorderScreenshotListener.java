/*
 * Turns frames from an ImageReader into JPEG screenshots for RecorderService. Each callback takes
 * the newest frame and increments the service's image counter. It saves the frame when the counter
 * is a multiple of ten, or on every frame when everyTenth is false. A save writes a timestamped
 * file under the configured screenshot directory, notifies the service and releases the
 * screenshot. If a state listener is set, it also posts SHOTWDONE to the listener's manager.
 */
package app.recorder.callbacks;

import android.media.Image;
import android.media.ImageReader;
import android.util.Log;

import com.quanevex.screen.recorder.model.RecorderState;
import com.quanevex.screen.recorder.recorder.RecorderManager;
import com.quanevex.screen.recorder.service.RecorderService;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class RecorderScreenshotListener implements ImageReader.OnImageAvailableListener {
	/**
	 * When true, frames are saved only on counts that are multiples of ten; it is also handed to
	 * releaseScreenshotFor.
	 */
	public final boolean everyTenth;
	public final RecorderService service;


	public RecorderScreenshotListener(final RecorderService service, final boolean everyTenth) {
		this.service = service;
		this.everyTenth = everyTenth;
	}

	@Override
	public void onImageAvailable(ImageReader reader) {

		// acquireLatestImage skips older queued frames and returns null when none is ready;
		// try-with-resources closes the image when the block exits.
		try (Image image = reader.acquireLatestImage()){

			if (image != null) {


				String imageName = String.valueOf(System.currentTimeMillis());
				// The count is incremented before the check. With everyTenth set, count 10 saves,
				// while counts 11 through 19 are closed without saving.
				RecorderService.nextImageCount(service);
				Log.e("captured image: ", String.valueOf(RecorderService.getImageCount(service)));
				// with everyTenth set, only every tenth captured frame is saved
				if (RecorderService.getImageCount(service) %10 == 0 || !everyTenth){
					final File file = new File(RecorderService.getRecordConfig(service).screenshotPath);
					// mkdirs runs only when the directory is missing; if that fails, an error
					// naming the path is reported and the frame is not saved.
					if (file.exists() || file.mkdirs()) {
						final SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US);
						// Name is Screenshots- plus local time as yyyyMMdd-HHmmss and .jpg, joined
						// to the directory with the platform separator.
						final String strShot = file + File.separator + "Screenshots-" + format.format(new Date()) + ".jpg";

						RecorderService.saveScreenshot(service, image, strShot);
						RecorderService.notifyImageSaved(service,strShot);
						RecorderService.releaseScreenshotFor(service,everyTenth);

						// The listener is cast to RecorderManager.CaptureTask, so a listener of
						// another type throws ClassCastException, which the catch below handles.
						if (RecorderService.getStateListener(service) != null) {
							((RecorderManager.CaptureTask) RecorderService.getStateListener(service)).manager.recorderState.setValue(new RecorderState(RecorderState.State1.SHOTWDONE));
						}
						image.close();
					} else {
						RecorderService.reportError(service, "Save path does not exist and cannot be created:" + RecorderService.getRecordConfig(service).screenshotPath);
					}
				}else{
					image.close();
				}
			}


		} catch (Exception e) {
			e.printStackTrace();
			// After any exception releaseScreenshotFor still runs, with the same everyTenth flag
			// as the success path.
			RecorderService.releaseScreenshotFor(service,everyTenth);
		}


	}
}
