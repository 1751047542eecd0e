package com.bradalio.newvideo.creator.save.guard;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import app.video.editor.core.saver.VideoRecorder;

import com.bradalio.newvideo.creator.R;
import com.bradalio.newvideo.creator.VideoApplication;
import com.bradalio.newvideo.creator.save.SaverParam;

/**
 * Runs the export of the "param" SaverParam in the foreground: a VideoRecorder built and started
 * on its own HandlerThread, whose progress and end go out as ACTION_INTENT_RECEIVER broadcasts
 * with the extras "state" and "step" (0..100).
 */
public class SaverService extends Service implements VideoRecorder.RecorderListener {
    /**
     * Also the class name, so isServiceRunning in ShareActivity finds the service by it.
     */
    public static final String ACTION_INTENT_RECEIVER = "com.bradalio.newvideo.creator.save.guard.SaverService";
    public static final int INTENT_RECEIVER_STATE_DOING = 1;
    public static final int INTENT_RECEIVER_STATE_FINISHED = 2;
    public static final int INTENT_RECEIVER_STATE_STOPED = 3;
    public static final int INTENT_RECEIVER_STATE_STOPED_VIDEO_DESTROY = 4;
    public static final int INTENT_RECEIVER_STATE_STOPED_AUDIO_DESTROY = 5;
    public static final int INTENT_RECEIVER_STATE_STOPED_NO_VIDEO_DECODEC = 6;
    public static final int INTENT_RECEIVER_STATE_STOPED_NO_AUDIO_DECODEC = 7;
    public static final int INTENT_RECEIVER_STATE_SERVER_FINISH = 8;

    private static final int NOTIFICATION_ID = 1001;

    public HandlerThread saverThread;
    public volatile VideoRecorder recorder;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The channel is made by the application only in the main process; the service makes sure
        // it exists before going to the foreground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((VideoApplication) getApplication()).createNotificationChannel();
        }
        Notification notification = new NotificationCompat.Builder(this, VideoApplication.notificationChannelId)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(getString(R.string.saver_notification_title))
                .setOngoing(true)
                .build();
        startForeground(NOTIFICATION_ID, notification);

        final SaverParam param = intent == null ? null : (SaverParam) intent.getParcelableExtra("param");
        if (param == null || saverThread != null) {
            return START_NOT_STICKY;
        }
        saverThread = new HandlerThread("saver");
        saverThread.start();
        // The recorder's handler binds to the looper of the thread that builds it, and start()
        // makes the GL context current on that thread, so both happen on the saver thread.
        new Handler(saverThread.getLooper()).post(new Runnable() {
            @Override
            public void run() {
                recorder = new VideoRecorder(getApplicationContext(), param);
                recorder.setMyRecorderListener(SaverService.this);
                recorder.start();
            }
        });
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (recorder != null) {
            recorder.stop();
            recorder.handler.sendEmptyMessage(277);
        }
        sendState(INTENT_RECEIVER_STATE_SERVER_FINISH, 0);
    }

    public void sendState(int state, int step) {
        Intent intent = new Intent(ACTION_INTENT_RECEIVER);
        intent.setPackage(getPackageName());
        intent.putExtra("state", state);
        intent.putExtra("step", step);
        sendBroadcast(intent);
    }

    @Override
    public void onMyRecorderProcessing(float progress) {
        sendState(INTENT_RECEIVER_STATE_DOING, (int) (progress * 100));
    }

    @Override
    public void onMyRecorderProcessStoped() {
        sendState(INTENT_RECEIVER_STATE_STOPED, 0);
        saverThread.quitSafely();
        stopSelf();
    }

    @Override
    public void onMyRecorderProcessFinish() {
        sendState(INTENT_RECEIVER_STATE_FINISHED, 100);
        saverThread.quitSafely();
        stopSelf();
    }

    /**
     * Asks the recorder to retry at a smaller size (291); it stops when that is not possible.
     */
    @Override
    public void onMyRecorderCreateDecoderFailure() {
        recorder.handler.sendEmptyMessage(291);
    }
}
