package com.bytedance.sdk.openadsdk.core.splash;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import b.d.b.b.e.h.r;

/**
 * Stand-in for the Pangle splash ad view: a plain placeholder (orange, "Ad") with an empty video container
 * and its own skip icon. Once on screen it tells the ad's interaction listener.
 */
public class TsView extends FrameLayout {
    private final r ad;
    private final FrameLayout videoContainer;
    private final TextView skipIcon;

    public TsView(Context context, r ad) {
        super(context);
        this.ad = ad;
        setBackgroundColor(Color.rgb(255, 152, 0));
        videoContainer = new FrameLayout(context);
        addView(videoContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        TextView label = new TextView(context);
        label.setText("Ad");
        label.setTextColor(Color.BLACK);
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        skipIcon = new TextView(context);
        skipIcon.setText("Skip");
        addView(skipIcon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT));
    }

    public FrameLayout getVideoContainer() {
        return videoContainer;
    }

    public void setSkipIconVisibility(int visibility) {
        skipIcon.setVisibility(visibility);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // the listener is set just after the view is added, so it is told on the next turn
        post(() -> {
            if (ad.e != null) ad.e.a(this, 0);
        });
    }
}
