package app.media.player;

import android.view.Surface;

import b.e.a.a.C;
import b.e.a.a.j.r;

import java.util.Collections;

/**
 * 释放任务类
 */
public class RecorderReleaser implements Runnable {

    /**
     * Holder whose session is released and then cleared by run().
     */
    public final PlayerController.PlayerHolder recorderHolder;

    public RecorderReleaser(PlayerController.PlayerHolder recorderHolder) {
        this.recorderHolder = recorderHolder;
    }

    @Override
    public void run() {
        C recorderCore = recorderHolder.session;
        // With no session there is nothing to release, but the holder is still cleared below.
        if (recorderCore != null) {
            b.e.a.a.b.m focusHandler = recorderCore.n;
            if (focusHandler.a_4 != null) {
                focusHandler.a(true);
            }
            recorderCore.c.h();

            recorderCore.h();

            Surface surface = recorderCore.o;
            if (surface != null) {
                // The surface is released only when p is set; the reference is dropped either way.
                if (recorderCore.p) {
                    surface.release();
                }
                recorderCore.o = null;
            }
            r source = recorderCore.w;
            if (source != null) {
                b.e.a.a.a.a sourceListener = recorderCore.m;
                ((b.e.a.a.j.k) source).a(sourceListener);
                recorderCore.w = null;
            }

            b.e.a.a.m.d_2 meter = recorderCore.l_3;
            b.e.a.a.a.a meterListener = recorderCore.m;
            ((b.e.a.a.m.k) meter).f.a(meterListener);
            Collections.emptyList();
        }
        // Always cleared, so a second run finds null and only repeats this line.
        recorderHolder.session = null;
    }
}
