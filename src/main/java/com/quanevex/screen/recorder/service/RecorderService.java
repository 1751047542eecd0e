/*
 * Records the screen to MP4 and takes screenshots from a started, unbound service driven by the
 * action string in onStartCommand. The prepare action enters the foreground and stores the
 * projection permission result. Start builds a MediaRecorder and mirrors the screen into it
 * through a virtual display, pause and resume forward to that recorder, and stop releases
 * everything, registers the file with the video repository and the media store, and posts its
 * duration. The screenshot actions mirror the screen into a one-image ImageReader whose listener
 * hands frames back through the static accessors. The prepared, recording, screenshotStarted and
 * capturing flags guard against repeated actions, and reportError tears the recorder down before
 * publishing an error state.
 */
package com.quanevex.screen.recorder.service;

import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.MediaFormat;
import android.media.MediaRecorder;
import android.media.MediaScannerConnection;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import app.recorder.callbacks.RecorderHandler;
import app.recorder.callbacks.RecorderMediaScanListener;
import app.recorder.callbacks.RecorderProjectionCallback;
import app.recorder.callbacks.RecorderScanCompletedListener;
import app.recorder.callbacks.RecorderScreenshotListener;
import app.recorder.callbacks.RecorderShotResultListener;
import app.database.image.ImageItem;
import app.database.image.ImageRepository;
import app.video.db.VideoItem;
import app.video.db.VideoItemRepository;
import app.floatwindow.FloatCountdownWindow;
import app.recorder.ui.RecordTimer;
import app.recorder.config.RecordSettings;
import app.recorder.config.VideoParams;
import app.recorder.notification.NotificationHelper;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.quanevex.screen.recorder.model.RecorderState;
import com.quanevex.screen.recorder.recorder.RecorderManager;
import com.quanevex.screen.recorder.ui.activity.RecordResultActivity;

import java.io.File;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import wseemann.media.FFmpegMediaMetadataRetriever;

public class RecorderService
        extends Service {

    public NotificationHelper notificationHelper;

    public MediaProjectionManager projectionManager;
    public MediaProjection mediaProjection;
    /**
     * Created once per service instance; startRecording registers this same object and
     * releaseRecorder unregisters it, so both calls must see the same reference.
     */
    public MediaProjection.Callback projectionCallback = new RecorderProjectionCallback(this);

    /**
     * Permission result taken from the "code" and "data" extras; it is kept so startRecording can
     * obtain the projection on a later command.
     */
    public int resultCode;
    public Intent resultData;
    /**
     * The recording pair (virtualDisplay, mediaRecorder) and the screenshot pair
     * (screenshotDisplay, imageReader) are held separately and released by different methods.
     */
    public VirtualDisplay virtualDisplay;
    public MediaRecorder mediaRecorder;
    public VirtualDisplay screenshotDisplay;
    public ImageReader imageReader;

    public RecorderManager.CaptureController stateListener;
    /**
     * Set only after mediaRecorder.start succeeds and cleared by releaseRecorder; stopRecording
     * refuses to run while it is false.
     */
    public boolean recording = false;
    /**
     * Set by handlePrepare and cleared by releaseRecorder, so every session needs a fresh prepare
     * action before start.
     */
    public boolean prepared = false;
    public String outputPath;

    public VideoParams recordConfig;

    /**
     * Reset to 0 by releaseScreenshot and advanced only through nextImageCount.
     */
    public int imageCount = 0;
    public boolean screenshotStarted = false;
    public boolean capturing = false;

    public RecorderService() {
        new RecorderHandler(this, Looper.getMainLooper());
    }

    // Accessors used by the service's callback classes
    public static void callEmptyHook(RecorderService service) {
        service.onEmptyHook();
    }

    public static int getImageCount(RecorderService service) {
        return service.imageCount;
    }

    public static int nextImageCount(RecorderService service) {
        // Post-increment returns the value before adding one, so the first call after a reset
        // yields 0 and leaves the field at 1.
        return service.imageCount++;
    }

    public static VideoParams getRecordConfig(RecorderService service) {
        return service.recordConfig;
    }

    public static RecorderManager.CaptureController getStateListener(RecorderService service) {
        return service.stateListener;
    }

    public static void reportError(RecorderService service, String error) {
        service.reportError(error);
    }

    public static void notifyImageSaved(RecorderService service, String path) {
        service.notifyImageSaved(path);
    }

    public static void saveScreenshot(RecorderService service, Image image, String path) {
        service.saveScreenshot(image, path);
    }

    public static void releaseScreenshotFor(RecorderService service, boolean stop) {
        service.releaseScreenshot(stop);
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
        // A null intent, as the system passes when it restarts a sticky service, is ignored.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        String action = intent.getAction();
        // reportError also releases the recorder and stops the service, so a command with no
        // action ends any session in progress.
        if (TextUtils.isEmpty(action)) {
            reportError("error start service: no action");
            return super.onStartCommand(intent, flags, startId);
        }
        // Actions that match no case are ignored.
        switch (action) {
            case "com.quanevex.screen.recorder.action.PREPARE":
                handlePrepare(intent);
                break;
            case "com.quanevex.screen.recorder.action.START":
                startRecording();
                break;
            case "com.quanevex.screen.recorder.action.STOP":
                stopRecording();
                break;
            case "com.quanevex.screen.recorder.action.PAUSE":
                pauseRecording();
                break;
            case "com.quanevex.screen.recorder.action.RESUME":
                resumeRecording();
                break;
            case "com.quanevex.screen.recorder.action.SCREENSHOT":
                handleScreenShot(intent);
                break;
            case "com.quanevex.screen.recorder.action.SCREENSHOT_IN_CAPTURE":
                startScreenshotInCapturing(intent);
                break;
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void startScreenshotInCapturing(Intent intent) {
        if (capturing) {
            return;
        }
        capturing = true;
        // Passes false so the shared projection survives this capture; nothing happens unless a
        // projection and a config already exist.
        startScreenshotCapture(false);
    }

    /**
     * Closes the screenshot reader and display and resets the counter. Only when stop is true does
     * it also stop the projection, leave the foreground, stop the service and clear
     * screenshotStarted so a later screenshot action is accepted again. Exceptions are printed and
     * swallowed.
     */
    public final void releaseScreenshot(boolean stop) {
        try {
            capturing = false;
            if (imageReader != null) {
                imageReader.close();
                imageReader = null;
            }
            if (screenshotDisplay != null) {
                screenshotDisplay.release();
                screenshotDisplay = null;
            }
            imageCount = 0;
            if (stop) {
                if (mediaProjection != null) {
                    mediaProjection.stop();
                    mediaProjection = null;
                }
                stopForeground(true);
                stopSelf();
                screenshotStarted = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleScreenShot(Intent intent) {
        // screenshotStarted stays true until releaseScreenshot(true), so repeated screenshot
        // actions are ignored meanwhile.
        if (screenshotStarted) {
            return;
        }
        stateListener = RecorderManager.RecorderHolder.instance.captureController;
        notificationHelper = new NotificationHelper(this);
        // android10以上，要明确指定录屏类型
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Entering the foreground comes before getMediaProjection below, because on Android 10
            // and later the platform expects a running media-projection foreground service when
            // the projection is obtained.
            startForeground(8191, notificationHelper.buildNotification(0L),
            ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION);
        } else {
            startForeground(8191, notificationHelper.buildNotification(0L));
        }
        projectionManager = RecorderManager.RecorderHolder.instance.projectionManager;
        // -1 is the fallback when the extra is absent.
        resultCode = intent.getIntExtra("code", -1);
        resultData = intent.getParcelableExtra("data");
        screenshotStarted = true;

        recordConfig = RecordSettings.SettingsHolder.instance.createVideoParams();
        mediaProjection = projectionManager.getMediaProjection(resultCode, resultData);
        // Passes true, whereas the in-capture path passes false.
        startScreenshotCapture(true);
    }

    public final void startScreenshotCapture(boolean stopAfterCapture) {
        if (recordConfig == null || mediaProjection == null) {
            return;
        }
        int screenWidth = ScreenUtils.getScreenWidth();
        int screenHeight = ScreenUtils.getScreenHeight();
        // Odd screen sizes are rounded down to even, for example 1081 becomes 1080, and even sizes
        // pass through unchanged.
        int evenWidth = screenWidth % 2 != 0 ? screenWidth - 1 : screenWidth;
        int evenHeight = screenHeight % 2 != 0 ? screenHeight - 1 : screenHeight;
        // Drops any earlier reader and display but keeps the projection; this also clears
        // capturing and resets imageCount to 0.
        releaseScreenshot(false);
        // With maxImages set to 1, only one frame can be acquired at a time, so the listener must
        // close each image before the next one becomes available.
        imageReader = ImageReader.newInstance(evenWidth, evenHeight, PixelFormat.RGBA_8888, 1);
        // The display mirrors the screen into the reader's surface at the same even size, using
        // the config's density.
        screenshotDisplay = mediaProjection.createVirtualDisplay("ScreenRecorder-display1",
                evenWidth, evenHeight, recordConfig.getDensityDpi(),
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                imageReader.getSurface(),
                null, null);
        // A null handler makes the callback run on the looper of the calling thread.
        imageReader.setOnImageAvailableListener(new RecorderScreenshotListener(this, stopAfterCapture), null);
    }

    public final void onEmptyHook() {
        //add hook here
    }

    /**
     * Enters the foreground with the recording notification, stores the permission result and the
     * shared capture controller, marks the service prepared and shows the countdown window; the
     * projection itself is obtained later, in startRecording.
     */
    private void handlePrepare(Intent intent) {
        if (prepared) {
            return;
        }

        notificationHelper = new NotificationHelper(this);
        // android10以上，要明确指定录屏类型

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(8191, notificationHelper.buildRecordingNotification(0L),
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION);
        } else {
            startForeground(8191, notificationHelper.buildRecordingNotification(0L));
        }
        projectionManager = RecorderManager.RecorderHolder.instance.projectionManager;
        stateListener = RecorderManager.RecorderHolder.instance.captureController;
        resultCode = intent.getIntExtra("code", -1);
        resultData = intent.getParcelableExtra("data");
        prepared = true;

        FloatCountdownWindow.SingletonHolder.instance.start();
        if (stateListener != null) {
            // The shared controller is cast to CaptureTask, so any other implementation would
            // throw ClassCastException here.
            RecorderManager.CaptureTask task = (RecorderManager.CaptureTask) stateListener;
            task.isRecording.set(false);
            task.isPaused.set(false);
            task.recordDuration.set(0L);
            // The old timer is interrupted and replaced by a new, unstarted RecordTimer that
            // startRecording starts later; a Java Thread can be started only once, so each session
            // needs a new one.
            Thread timerThread = task.timerThread;
            if (timerThread != null) {
                timerThread.interrupt();
                task.timerThread = null;
            }
            task.timerThread = new RecordTimer(task);
            // setValue must run on the main thread, which is where onStartCommand is called.
            RecorderManager.RecorderHolder.instance.recorderState.setValue(new RecorderState(RecorderState.State1.PREPARE));
        }
    }

    private void startRecording() {
        if (recording) {
            return;
        }
        // Starting requires a prior prepare action, because that is where the permission result
        // and the foreground state come from.
        if (!prepared) {
            reportError("recorder not call prepared");
            return;
        }

        // A new recorder is built for each session because releaseRecorder releases and nulls the
        // previous one.
        mediaRecorder = new MediaRecorder();
        // Any recorder error goes to reportError, which releases the recorder, display and
        // projection.
        mediaRecorder.setOnErrorListener((mediaRecorder, what, extra) -> reportError("MediaRecorder error:" + what));
        mediaRecorder.setOnInfoListener((mediaRecorder, what, extra) -> {
        });
        // Settings are read again on every start, so changes made between sessions take effect.
        recordConfig = RecordSettings.SettingsHolder.instance.createVideoParams();
        File saveFolder = new File(recordConfig.savePath);
        if (!saveFolder.exists()) {
            boolean mkdirs = saveFolder.mkdirs();
            if (!mkdirs) {
                reportError("Save path does not exist and cannot be created");
                return;
            }
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US);
        // The name is the folder, then "Screenshots-", a timestamp in yyyyMMdd-HHmmss form and the
        // unrounded config size, for example "-1080x1920.mp4".
        outputPath = saveFolder + File.separator + "Screenshots-" + dateFormat.format(new Date()) + "-" + recordConfig.width + "x" + recordConfig.height + ".mp4";
        recordConfig.outputFile = outputPath;

        // Each start asks for a new projection from the stored permission result; a null result is
        // reported as "denied".
        mediaProjection = projectionManager.getMediaProjection(resultCode, resultData);

        if (mediaProjection == null) {
            reportError("denied");
        } else {
            boolean success = true;
            try {
                // MediaRecorder requires audio and video sources before setOutputFormat, and
                // encoders, size and rates after it; this order follows that state machine.
                if (recordConfig.audioEnabled) {
                    mediaRecorder.setAudioSource(recordConfig.audioSource);
                    mediaRecorder.setAudioEncodingBitRate(recordConfig.audioBitrate);
                    mediaRecorder.setAudioSamplingRate(recordConfig.audioSampleRate);
                    mediaRecorder.setAudioChannels(recordConfig.audioChannels);
                }
                mediaRecorder.setVideoSource(recordConfig.videoSource);
                mediaRecorder.setOutputFormat(recordConfig.outputFormat);
                mediaRecorder.setOutputFile(recordConfig.outputFile);

                if (recordConfig.audioEnabled) {
                    mediaRecorder.setAudioEncoder(recordConfig.audioEncoder);
                }
                // Width and height are rounded down to even values for the encoder, so 721 becomes
                // 720; the virtual display below still uses the unrounded values.
                int videoWidth = recordConfig.width % 2 != 0 ? recordConfig.width - 1 : recordConfig.width;
                int videoHeight = recordConfig.height % 2 != 0 ? recordConfig.height - 1 : recordConfig.height;

                mediaRecorder.setVideoSize(videoWidth, videoHeight);
                // 当设置 VideoEncoder 为 HEVC时，minSdk 需要为 24
                int videoEncoder = recordConfig.videoEncoder;
                // HEVC is chosen only on API 24 and later, otherwise the configured encoder stays;
                // AVC maps to H264.
                if (recordConfig.isHardwareEncoder(MediaFormat.MIMETYPE_VIDEO_HEVC)) {
                    videoEncoder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? MediaRecorder.VideoEncoder.HEVC : videoEncoder;
                } else if (recordConfig.isHardwareEncoder(MediaFormat.MIMETYPE_VIDEO_AVC)) {
                    videoEncoder = MediaRecorder.VideoEncoder.H264;
                }
                mediaRecorder.setVideoEncoder(videoEncoder);
                // Caps the output file at the storage the config reports as available.
                mediaRecorder.setMaxFileSize(recordConfig.getAvailableStorage());
                mediaRecorder.setVideoEncodingBitRate(recordConfig.bitrate);
                mediaRecorder.setVideoFrameRate(recordConfig.frameRate);
                // A failure in any setter or in prepare sets success to false, and the error is
                // then reported with a single message.
                mediaRecorder.prepare();
            } catch (Exception e) {
                success = false;
                e.printStackTrace();
            }

            if (!success) {
                reportError("MediaRecorder start with an exception");
                return;
            }

            try {
                // Registering the callback before createVirtualDisplay matters, because recent
                // Android versions throw if a display is created on a projection with no
                // registered callback. new Handler() binds to the current thread's looper.
                mediaProjection.registerCallback(projectionCallback, new Handler());
                virtualDisplay = mediaProjection.createVirtualDisplay("ScreenRecorder-display0",
                        recordConfig.width, recordConfig.height, recordConfig.getDensityDpi(),
                        DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                        mediaRecorder.getSurface(),
                        null, null);
                // Recording starts only after the display is attached to the recorder's surface,
                // and the flag is set only once start returns.
                mediaRecorder.start();
                recording = true;
                if (stateListener != null) {
                    RecorderManager.CaptureTask task = (RecorderManager.CaptureTask) stateListener;
                    task.isRecording.set(true);
                    RecorderManager.RecorderHolder.instance.recorderState.setValue(new RecorderState(RecorderState.State1.START));
                    // Starts the timer thread that handlePrepare created; this needs prepare to
                    // have run with a non-null controller.
                    task.timerThread.start();
                }
            } catch (Exception e) {
                reportError("MediaRecorder start with an exception");
            }
        }
    }

    private void stopRecording() {
        // Stopping without an active recording is reported as an error, which also releases the
        // recorder and stops the service.
        if (!recording) {
            reportError("recorder not call start");
            return;
        }

        // Runs before the file is read, so the recorder has finalised the MP4; it also stops the
        // projection and the service.
        releaseRecorder();

        File outputFile = new File(outputPath);
        VideoItem videoItem = new VideoItem();
        videoItem.name = outputFile.getName();
        videoItem.path = outputFile.getAbsolutePath();
        videoItem.fromRecorder = true;
        // File.lastModified returns 0 when the file does not exist.
        videoItem.createTime = outputFile.lastModified();
        videoItem.updateTime = videoItem.createTime;

        // Stores the unrounded config size, not the even size passed to the encoder.
        if (recordConfig != null) {
            videoItem.videoWidth = recordConfig.width;
            videoItem.videoHeight = recordConfig.height;
        }

        VideoItemRepository.InstanceHolder.INSTANCE.insertVideoItems(videoItem);

        RecordResultActivity.start(videoItem.path);

        // Builds the one-element path array that scanFile takes.
        List<String> voiceList = new ArrayList<>();
        voiceList.add(outputPath);
        String[] paths = voiceList.toArray(new String[voiceList.size()]);

        // 避免刷新媒体库失败
        try {
            Uri EXTERNAL_CONTENT_URI = null;
            // On Android 10 and later the content URI for the primary external volume is requested
            // explicitly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                EXTERNAL_CONTENT_URI = MediaStore.Video.Media.getContentUri(
                        MediaStore.VOLUME_EXTERNAL_PRIMARY);
            } else {
                EXTERNAL_CONTENT_URI = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            }

            ContentValues values = new ContentValues(1);
            values.put(MediaStore.MediaColumns.DATA, videoItem.path);
            // When the media store insert returns null, a media scan of the file is run as a
            // fallback; any exception is printed and ignored.
            Uri uri = getContentResolver().insert(EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                MediaScannerConnection.scanFile(getApplicationContext(), paths, null, new RecorderMediaScanListener(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        long duration = 0;

        try {
            FFmpegMediaMetadataRetriever mmr = new FFmpegMediaMetadataRetriever();
            mmr.setDataSource(outputPath);
            // Duration comes back as a millisecond string; a null or unparseable value leaves
            // duration at 0.
            String result = mmr.extractMetadata(FFmpegMediaMetadataRetriever.METADATA_KEY_DURATION);
            try {
                // ms
                duration = Integer.parseInt(result);
            } catch (Exception e) {

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (stateListener != null) {
            RecorderManager.CaptureTask task = (RecorderManager.CaptureTask) stateListener;
            task.isRecording.set(false);
            // postValue queues the STOP state for the main thread, and the state carries the
            // duration in milliseconds.
            RecorderManager.RecorderHolder.instance.recorderState.postValue(new RecorderState(RecorderState.State1.STOP, duration));
        }
    }

    /**
     * Only checks that a recorder exists, and relies on notificationHelper set by handlePrepare;
     * the notification switches to its paused layout.
     */
    private void pauseRecording() {
        if (mediaRecorder != null) {
            mediaRecorder.pause();
            notificationHelper.updateRemoteViews("com.quanevex.screen.recorder.action.PAUSE");
            notificationHelper.showNotification();
            if (stateListener != null) {
                RecorderManager.CaptureTask task = (RecorderManager.CaptureTask) stateListener;
                task.isPaused.set(true);
            }
        } else {
            reportError("error status");
        }
    }

    private void resumeRecording() {
        if (mediaRecorder != null) {
            mediaRecorder.resume();
            notificationHelper.updateRemoteViews("com.quanevex.screen.recorder.action.RESUME");
            notificationHelper.showNotification();
            if (stateListener != null) {
                RecorderManager.CaptureTask task = (RecorderManager.CaptureTask) stateListener;
                task.isPaused.set(false);
            }
        } else {
            reportError("error status");
        }
    }

    /**
     * MediaRecorder.stop can throw a RuntimeException when no valid data was recorded, for example
     * when stopped right after start; it is ignored and the finally block still resets and
     * releases the recorder, display and projection, then stops the service. Both flags are
     * cleared last, so a new prepare action is accepted.
     */
    public final void releaseRecorder() {
        try {
            if (mediaRecorder != null) {
                mediaRecorder.stop();
            }
        } catch (RuntimeException ignored) {
        } finally {
            if (mediaRecorder != null) {
                mediaRecorder.reset();
                mediaRecorder.release();
                mediaRecorder = null;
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
        recording = false;
        prepared = false;
    }


    /**
     * Releasing comes first so that any error leaves no recorder, display or projection; then the
     * ERROR state carries the message. The log line is written only when a controller is present.
     */
    public final void reportError(String error) {
        releaseRecorder();
        if (stateListener != null) {
            RecorderManager.CaptureTask task = (RecorderManager.CaptureTask) stateListener;
            task.isRecording.set(false);
            RecorderManager.RecorderHolder.instance.recorderState.setValue(new RecorderState(RecorderState.State1.ERROR, error));
            LogUtils.log(Log.ERROR, "tag", new Object[]{"4444:" + error});
        }
    }


    /**
     * The buffer rows can be wider than the image. With width 1080, pixelStride 4 and rowStride
     * 4352, rowPadding is 4352 - 4320 = 32 bytes, so the bitmap is 1088 pixels wide and is then
     * cropped back to 1080. The reader must still be open, because its width and height are read
     * here; exceptions are printed and swallowed.
     */
    public final void saveScreenshot(Image image, String path) {
        try {
            Image.Plane[] planes = image.getPlanes();
            ByteBuffer buffer = planes[0].getBuffer();
            int pixelStride = planes[0].getPixelStride();
            int rowStride = planes[0].getRowStride();
            int rowPadding = rowStride - pixelStride * imageReader.getWidth();

            // If stride pixels are not equal to the visual width, you need to streamline the image
            Bitmap bitmap = Bitmap.createBitmap(imageReader.getWidth() + rowPadding / pixelStride, imageReader.getHeight(), Bitmap.Config.ARGB_8888);
            bitmap.copyPixelsFromBuffer(buffer);
            if (rowPadding > 0) {
                Bitmap oldBitmap = bitmap;
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, imageReader.getWidth(), imageReader.getHeight() );
                // The original image has been recycled
                oldBitmap.recycle();
            }

            // Save as jpg
            ImageUtils.save(bitmap, path, Bitmap.CompressFormat.JPEG);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Mirrors the video path in stopRecording for an image: it stores an ImageItem through the
     * repository, then inserts a media store row in the images collection and falls back to a
     * media scan when the insert returns null.
     */
    public final void notifyImageSaved(String path) {
        File outputFile = new File(path);
        ImageItem imageItem = new ImageItem();
        imageItem.name = outputFile.getName();
        imageItem.path = outputFile.getAbsolutePath();
        imageItem.fromRecorder = true;
        // Equals 0 if the file was not written.
        imageItem.createTime = outputFile.lastModified();
        imageItem.updateTime = imageItem.createTime;

        ImageRepository.RepositoryHolder.instance.insertImage(new RecorderShotResultListener(this), imageItem);

        List<String> voiceList = new ArrayList<>();
        voiceList.add(path);
        String[] paths = voiceList.toArray(new String[voiceList.size()]);

        // 避免刷新媒体库失败
        try {
            Uri EXTERNAL_CONTENT_URI;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                EXTERNAL_CONTENT_URI = MediaStore.Images.Media.getContentUri(
                        MediaStore.VOLUME_EXTERNAL_PRIMARY);
            } else {
                EXTERNAL_CONTENT_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            }

            ContentValues values = new ContentValues(1);
            values.put(MediaStore.MediaColumns.DATA, imageItem.path);
            Uri uri = getContentResolver().insert(EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                MediaScannerConnection.scanFile(getApplicationContext(), paths, null, new RecorderScanCompletedListener(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
