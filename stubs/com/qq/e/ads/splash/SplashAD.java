package com.qq.e.ads.splash;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

/**
 * Stand-in for the Tencent GDT splash ad. With a network it shows a placeholder ad (blue, "Ad") in the
 * container and counts down 5 s in 1 s ticks; the end of the count or a tap on the skip view dismisses it.
 * Without a network it reports no ad. Every callback comes on the main thread.
 */
public class SplashAD {
    private static final long SHOW_MS = 5000, TICK_MS = 1000;

    private final Activity activity;
    private final View skipView;
    private final SplashADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long left = SHOW_MS;
    private boolean dismissed;

    public SplashAD(Activity activity, View skipView, String appId, String posId, SplashADListener listener, int fetchDelay) {
        this.activity = activity;
        this.skipView = skipView;
        this.listener = listener;
    }

    public void fetchAndShowIn(ViewGroup container) {
        NetworkInfo network = ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            handler.post(() -> listener.onNoAD(new AdError(-1, "no network")));
            return;
        }
        handler.post(() -> {
            TextView ad = new TextView(activity);
            ad.setText("Ad");
            ad.setGravity(Gravity.CENTER);
            ad.setBackgroundColor(Color.rgb(33, 150, 243));
            container.removeAllViews();
            container.addView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (skipView != null) skipView.setOnClickListener(v -> dismiss());
            listener.onADPresent();
            listener.onADExposure();
            tick();
        });
    }

    private void tick() {
        if (dismissed) return;
        if (left <= 0) {
            dismiss();
            return;
        }
        listener.onADTick(left);
        left -= TICK_MS;
        handler.postDelayed(this::tick, TICK_MS);
    }

    private void dismiss() {
        if (dismissed) return;
        dismissed = true;
        listener.onADDismissed();
    }
}
