package b.d.b.b.e.h;

import android.content.Context;

import com.bytedance.sdk.openadsdk.core.splash.TsView;

import b.d.b.b.x;

/**
 * Stand-in for the Pangle splash ad (TTSplashAdImpl): an image splash whose view d is a placeholder TsView;
 * it has no video material (c stays null). When its view is on screen it tells listener e.
 */
public class r implements x {
    /** Video material: t the video, k and p its cover and resolution. */
    public static class Material {
        public Object t;
        public String k, p;
    }

    public final Context b;
    public Material c;
    public final TsView d;
    public x.a e;
    public boolean f, l, m;
    public k i;
    public String j;

    public r(Context context) {
        b = context;
        d = new TsView(context, this);
    }
}
