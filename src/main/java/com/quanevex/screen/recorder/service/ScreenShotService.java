/*
 * Takes a single screenshot from its own started service. The screenshot action enters the
 * foreground, builds a timestamped .jpg path in the configured screenshot folder, obtains the
 * projection from the permission result and mirrors the screen into a one-image ImageReader whose
 * listener handles the frame. Any other non-null action, and each failure along the way, goes to
 * stopCapture, which releases the reader, display and projection and stops the service.
 */
package com.quanevex.screen.recorder.service;

import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.recorder.callbacks.ScreenShotHandler;
import app.recorder.callbacks.ScreenShotImageListener;
import app.recorder.callbacks.ScreenShotProjectionCallback;
import app.recorder.config.RecordSettings;
import app.recorder.config.VideoParams;
import app.recorder.notification.NotificationHelper;

import com.blankj.utilcode.util.ImageUtils;
import com.quanevex.screen.recorder.recorder.RecorderManager;

import java.io.File;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ScreenShotService
        extends Service {

    public NotificationHelper notificationHelper;

    public MediaProjectionManager projectionManager;
    public MediaProjection mediaProjection;
    /**
     * The same instance is registered in handleScreenShot and unregistered in stopCapture.
     */
    public MediaProjection.Callback projectionCallback = new ScreenShotProjectionCallback(this);

    public int resultCode;
    public Intent resultData;
    public VirtualDisplay virtualDisplay;
    public ImageReader imageReader;

    public String outputPath;

    public int imageCount = 0;
    public boolean capturing = false;

    public ScreenShotService() {
        new ScreenShotHandler(this, Looper.getMainLooper());
    }

    // Accessors used by the service's callback classes
    public static void callEmptyHook(ScreenShotService service) {
        service.onEmptyHook();
    }

    public static int getImageCount(ScreenShotService service) {
        return service.imageCount;
    }

    public static int nextImageCount(ScreenShotService service) {
        // Returns the count before incrementing it, so the first call yields 0.
        return service.imageCount++;
    }

    public static String getOutputPath(ScreenShotService service) {
        return service.outputPath;
    }

    public static void callStopCapture(ScreenShotService service) {
        service.stopCapture();
    }

    public static void saveScreenshot(ScreenShotService service, Image image, String path) {
        service.saveScreenshot(image, path);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, as the system passes on a sticky restart, is ignored.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }

        String action = intent.getAction();
        // TextUtils.equals accepts a null action, which then takes the stopCapture branch.
        if (TextUtils.equals(action, "com.quanevex.screen.recorder.action.SCREENSHOT")) {
            handleScreenShot(intent);
        } else {
            stopCapture();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void handleScreenShot(Intent intent) {
        // capturing stays true until stopCapture runs, so screenshot actions in the meantime are
        // ignored.
        if (capturing) {
            return;
        }
        notificationHelper = new NotificationHelper(this);
        // android10以上，要明确指定录屏类型
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // The foreground service must be running before getMediaProjection is called below.
            startForeground(8191, notificationHelper.buildNotification(0L),
            ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION);
        } else {
            startForeground(8191, notificationHelper.buildNotification(0L));
        }
        projectionManager = RecorderManager.RecorderHolder.instance.projectionManager;
        resultCode = intent.getIntExtra("code", -1);
        resultData = intent.getParcelableExtra("data");
        // Set before any step that can fail; each failure path calls stopCapture, which clears it
        // again.
        capturing = true;

        VideoParams recordConfig = RecordSettings.SettingsHolder.instance.createVideoParams();
        File saveFolder = new File(recordConfig.screenshotPath);
        if (!saveFolder.exists()) {
            boolean mkdirs = saveFolder.mkdirs();
            if (!mkdirs) {
                stopCapture();
                return;
            }
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US);
        // The file name has no size suffix, unlike recordings: "Screenshots-", a timestamp, then
        // ".jpg".
        outputPath = saveFolder + File.separator + "Screenshots-" + dateFormat.format(new Date()) + ".jpg";
        recordConfig.setOutputFile(outputPath);
        mediaProjection = projectionManager.getMediaProjection(resultCode, resultData);
        if (mediaProjection == null) {
            stopCapture();
        } else {
            boolean success = true;
            try {
                int width = recordConfig.width;
                int height = recordConfig.height;
                // Odd sizes are rounded down to even, so 1081 becomes 1080; the display below uses
                // the unrounded config size.
                int imageWidth = width % 2 != 0 ? width - 1 : width;
                int imageHeight = height % 2 != 0 ? height - 1 : height;
                imageReader = ImageReader.newInstance(imageWidth, imageHeight, PixelFormat.RGBA_8888, 1);
            } catch (Exception e) {
                success = false;
                e.printStackTrace();
            }
            if (!success) {
                stopCapture();
                return;
            }
            try {
                // The callback is registered before createVirtualDisplay, which recent Android
                // versions require.
                mediaProjection.registerCallback(projectionCallback, new Handler());
                virtualDisplay = mediaProjection.createVirtualDisplay("ScreenRecorder-display1", recordConfig.width, recordConfig.height, recordConfig.getDensityDpi(),
                        DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                        imageReader.getSurface(),
                        null, null);
                // A null handler delivers callbacks on the calling thread's looper.
                imageReader.setOnImageAvailableListener(new ScreenShotImageListener(this), null);
            } catch (Exception e) {
                stopCapture();
            }
        }
    }

    public final void onEmptyHook() {
        //add hook here
    }

    /**
     * The finally block always closes and nulls the reader, releases the display, unregisters the
     * callback, stops the projection and stops the service; a RuntimeException from the first
     * close is ignored. Clearing capturing last lets the next screenshot action start.
     */
    public final void stopCapture() {
        try {
            if (imageReader != null) {
                imageReader.close();
            }
        } catch (RuntimeException ignored) {
        } finally {
            if (imageReader != null) {
                imageReader.close();
                imageReader = null;
            }
            if (virtualDisplay != null) {
                virtualDisplay.release();
                virtualDisplay = null;
            }
            if (mediaProjection != null) {
                mediaProjection.unregisterCallback(projectionCallback);
                mediaProjection.stop();
                mediaProjection = null;
            }
            stopForeground(true);
            stopSelf();
        }
        capturing = false;
    }


    /**
     * Copies the padded row buffer into a bitmap, then always crops it to the reader's size; with
     * a 1080-wide reader and 32 bytes of row padding, 1088 pixels shrink to 1080. The reader must
     * still be open, so this has to run before stopCapture.
     */
    public final void saveScreenshot(Image image, String path) {
        try {
            Image.Plane[] planes = image.getPlanes();
            ByteBuffer buffer = planes[0].getBuffer();
            int pixelStride = planes[0].getPixelStride();
            int rowStride = planes[0].getRowStride();
            int rowPadding = rowStride - pixelStride * imageReader.getWidth();

            Bitmap bitmap = Bitmap.createBitmap(imageReader.getWidth() + rowPadding / pixelStride, imageReader.getHeight(), Bitmap.Config.ARGB_8888);
            bitmap.copyPixelsFromBuffer(buffer);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, imageReader.getWidth(), imageReader.getHeight());
            // Save as jpg
            ImageUtils.save(bitmap, path, Bitmap.CompressFormat.JPEG);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
