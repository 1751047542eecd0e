/*
 * Single-shot capture listener for ScreenShotService. Each available frame increments the
 * service's counter, and on a tenth frame the image is saved to the service's output path and
 * capture is stopped. Exceptions are printed and go no further.
 */
package app.recorder.callbacks;

import android.media.Image;
import android.media.ImageReader;
import android.util.Log;

import com.quanevex.screen.recorder.service.ScreenShotService;

public class ScreenShotImageListener implements ImageReader.OnImageAvailableListener {
	public final ScreenShotService service;


	public ScreenShotImageListener(final ScreenShotService service) {
		this.service = service;
	}

	@Override
	public void onImageAvailable(ImageReader reader) {

		try (Image image = reader.acquireLatestImage()){

			if (image != null) {


				String imageName = String.valueOf(System.currentTimeMillis());
				ScreenShotService.nextImageCount(service);
				Log.e("captured image: ", String.valueOf(ScreenShotService.getImageCount(service)));

				// only every tenth captured frame is saved
				if (ScreenShotService.getImageCount(service) %10 == 0){
					ScreenShotService.saveScreenshot(service, image, ScreenShotService.getOutputPath(service));
					ScreenShotService.callStopCapture(service);
				}
				image.close();
			}


		} catch (Exception e) {
			e.printStackTrace();

		}


	}
}
