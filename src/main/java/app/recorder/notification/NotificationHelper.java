/*
 * Builds and posts the ongoing recording notification on the Recording channel, with a custom
 * layout whose buttons send action broadcasts to NotificationClickReceiver. One builder is cached
 * in a field and shared by both build methods, so whichever method runs first decides whether the
 * notification carries the custom view. updateRemoteViews rewires the pause button as recording
 * pauses and resumes. showNotification reposts under a fixed id, so each new notification replaces
 * the old one.
 */
package app.recorder.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.quanevex.screen.recorder.R;
import com.quanevex.screen.recorder.receiver.NotificationClickReceiver;

public class NotificationHelper extends ContextWrapper {
    public RemoteViews remoteViews;
    public NotificationCompat.Builder builder;
    public NotificationManagerCompat notificationManager;

    public NotificationHelper(Context base) {
        super(base);
        // Channels exist only from Android O. The channel is created on every construction, and
        // creating an existing channel id again does not reset its importance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("Recording", "Screen Recorder Notifications", NotificationManager.IMPORTANCE_LOW);
            channel.setShowBadge(false);
            // This runs after super(base), so getApplicationContext is available to
            // getNotificationManager.
            getNotificationManager().createNotificationChannel(channel);
        }
    }

    /**
     * The first call creates remoteViews and the builder; later calls reuse the cached builder and
     * only call build again.
     */
    public Notification buildRecordingNotification(long timestamp) {
        if (builder == null) {
            remoteViews = new RemoteViews(getPackageName(), R.layout.recorder_notification);
            // remoteViews is assigned just before this call because updateRemoteViews writes into
            // it; the START action wires all four buttons.
            updateRemoteViews("com.quanevex.screen.recorder.action.START");
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "Recording")
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setSmallIcon(R.drawable.recorder_notification_icon)
                    .setTicker("Recording")
                    .setWhen(System.currentTimeMillis())
                    .setAutoCancel(false)
                    .setOngoing(true)
                    .setVibrate(null)
                    .setSound(null)
                    .setCustomContentView(remoteViews);
            // setUsesChronometer shows elapsed time counted from the setWhen value, which here is
            // the build time.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                builder.setChannelId("Recording")
                        .setUsesChronometer(true);
            }
            // The local builder shadows the field until it is stored here; the return below reads
            // the field.
            this.builder = builder;
        }
        return builder.build();
    }

    /**
     * Same settings as buildRecordingNotification but without the custom view. If
     * buildRecordingNotification ran earlier, this returns its notification instead, and if this
     * method runs first, remoteViews stays null.
     */
    public Notification buildNotification(long timestamp) {
        if (builder == null) {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "Recording")
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setSmallIcon(R.drawable.recorder_notification_icon)
                    .setTicker("Recording")
                    .setWhen(System.currentTimeMillis())
                    .setAutoCancel(false)
                    .setOngoing(true)
                    .setVibrate(null)
                    .setSound(null);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                builder.setChannelId("Recording")
                        .setUsesChronometer(true);
            }
            this.builder = builder;
        }
        return builder.build();
    }

    public void showNotification() {
        if (notificationManager == null) {
            Context context = getApplicationContext();
            notificationManager = NotificationManagerCompat.from(context);
        }
        // The fixed id 8191 makes each call replace the notification already shown rather than add
        // another.
        notificationManager.notify(8191, buildRecordingNotification(0));
    }

    public NotificationManagerCompat getNotificationManager() {
        if (notificationManager == null) {
            Context context = getApplicationContext();
            notificationManager = NotificationManagerCompat.from(context);
        }
        return notificationManager;
    }

    /**
     * Needs remoteViews, which only buildRecordingNotification creates. PAUSE and RESUME swap only
     * the pause button's icon and its next action, so the button toggles. Unmatched actions change
     * nothing, and a null action throws NullPointerException from the string switch.
     */
    public void updateRemoteViews(String action) {
        switch (action) {
            case "com.quanevex.screen.recorder.action.START":
                remoteViews.setOnClickPendingIntent(R.id.action_stop, createActionIntent(this, "com.quanevex.screen.recorder.action.STOP"));
                // Below Android N the pause button shows a disabled icon but still sends PAUSE.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    remoteViews.setOnClickPendingIntent(R.id.action_pause, createActionIntent(this, "com.quanevex.screen.recorder.action.PAUSE"));
                } else {
                    remoteViews.setImageViewResource(R.id.action_pause, R.drawable.recorder_ic_pause_disabled);
                    remoteViews.setOnClickPendingIntent(R.id.action_pause, createActionIntent(this, "com.quanevex.screen.recorder.action.PAUSE"));
                }
                remoteViews.setOnClickPendingIntent(R.id.action_screenshot, createActionIntent(this, "com.quanevex.screen.recorder.action.SCREENSHOT"));
                remoteViews.setOnClickPendingIntent(R.id.action_tool, createActionIntent(this, "com.quanevex.screen.recorder.action.TOOL"));
                break;
            case "com.quanevex.screen.recorder.action.PAUSE":
                remoteViews.setImageViewResource(R.id.action_pause, R.drawable.recorder_ic_resume);
                remoteViews.setOnClickPendingIntent(R.id.action_pause, createActionIntent(this, "com.quanevex.screen.recorder.action.RESUME"));
                break;
            case "com.quanevex.screen.recorder.action.RESUME":
                remoteViews.setImageViewResource(R.id.action_pause, R.drawable.recorder_ic_pause);
                remoteViews.setOnClickPendingIntent(R.id.action_pause, createActionIntent(this, "com.quanevex.screen.recorder.action.PAUSE"));
                break;
        }
    }

    /**
     * The explicit component built from the package name replaces the class given to the
     * constructor. All these intents share request code 1, yet they stay distinct PendingIntents
     * because their actions differ; FLAG_UPDATE_CURRENT refreshes an existing match.
     */
    public static PendingIntent createActionIntent(Context context, String action) {
        Intent intent = new Intent(context, NotificationClickReceiver.class);
        intent.setComponent(new ComponentName(context.getPackageName(), context.getPackageName() + ".receiver.NotificationClickReceiver"));
        intent.setAction(action);
        return PendingIntent.getBroadcast(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
