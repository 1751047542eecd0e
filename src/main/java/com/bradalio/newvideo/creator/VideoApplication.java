/*
 * Application object that installs MultiDex before startup, keeps a static application context,
 * and creates one silent notification channel. The channel is created only in the app's main
 * process. That process is recognised by reading this process's name from /proc and comparing it
 * with the package name, so other processes of the same app skip the setup.
 */
package com.bradalio.newvideo.creator;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import app.cache.CacheConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public class VideoApplication extends MultiDexApplication {


    public static Context appContext;

    /**
     * Used as both the channel id and its user-visible name.
     */
    public static String notificationChannelId = "saver";

    public CacheConfig cacheManager;

    public CacheConfig getCacheManager() {
        return cacheManager;
    }

    /**
     * Returns the same cacheManager field as getCacheManager.
     */
    public CacheConfig getAppHost() {
        return cacheManager;
    }


    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs in attachBaseContext, before onCreate, so classes in secondary dex files can load
        // during startup.
        MultiDex.install(base);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public void createNotificationChannel() {
        NotificationChannel notificationChannel = new NotificationChannel(
                notificationChannelId,
                notificationChannelId,
                NotificationManager.IMPORTANCE_DEFAULT
        );

        // A null sound, no vibration and no badge leave only the visual entry for notifications on
        // this channel.
        notificationChannel.setSound(null, null);
        notificationChannel.enableVibration(false);
        notificationChannel.setShowBadge(false);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // getSystemService can return null, in which case no channel is created.
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }


    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        // the channel is only created in the main process
        String currentProcessName = "";
        try {
            File file = new File("/proc/" + android.os.Process.myPid() + "/" + "cmdline");
            BufferedReader mBufferedReader = new BufferedReader(new FileReader(file));
            // cmdline may end in NUL characters, and trim removes them because it strips every
            // char up to U+0020. If the read throws, the name stays empty and the channel is
            // skipped.
            currentProcessName = mBufferedReader.readLine().trim();
            mBufferedReader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Secondary processes are named like package:suffix, so equals fails for them.
        if (!TextUtils.isEmpty(currentProcessName) && currentProcessName.equals(getPackageName())) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                createNotificationChannel();
            }
        }

    }
}
