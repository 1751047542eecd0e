package app.videoedit.listeners.effects;

import android.content.Context;
import android.opengl.Matrix;

import app.videoedit.listeners.render.filter.base.GlTextureProgram;

/**
 * Base of the particle effects: the frame passes through unchanged, then draw(time) adds the
 * particles on top at the given time in seconds; while manualTime is 0 or more, manualTimeMs is
 * used instead.
 */
public abstract class BaseEffect extends GlTextureProgram {
    public float viewSize;
    public long startTimeNanos = -1;
    public boolean needsInitialEmit = true;
    public int frameCounter;
    public long manualTime = -1;
    public long manualTimeMs;
    public float[] mvpMatrix = new float[16];

    public BaseEffect(Context context) {
        super();
        Matrix.setIdentityM(mvpMatrix, 0);
    }

    public void onSizeChanged(int width, int height) {
        viewSize = width;
    }

    public abstract void draw(float currentTime);

}
