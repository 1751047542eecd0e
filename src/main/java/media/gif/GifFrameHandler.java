/*
 * Delivers GIF events on the main thread to a drawable it holds only weakly.
 */
package media.gif;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class GifFrameHandler extends Handler {
    public final WeakReference<AnimatedGifDrawable> drawableRef;

    public GifFrameHandler(AnimatedGifDrawable drawable) {
        super(Looper.getMainLooper());
        // A weak reference keeps queued messages from holding on to a drawable that is no longer
        // used.
        drawableRef = new WeakReference<>(drawable);
    }

    @Override
    public void handleMessage(Message msg) {
        AnimatedGifDrawable gif = drawableRef.get();
        if (gif == null) {
            return;
        }
        // what -1 requests a redraw; any other value is passed unchanged to every listener of the
        // drawable.
        if (msg.what == -1) {
            gif.invalidateSelf();
        } else {
            for (AnimationListener listener : gif.listeners) listener.onAnimationEvent(msg.what);
        }
    }
}
