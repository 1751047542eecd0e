package host.shadows;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaCrypto;
import android.view.Surface;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowSurface;

/**
 * Stands in for the device's codec-to-surface plumbing, which Robolectric's MediaCodec shadow
 * lacks: a decoder releasing a buffer with render=true to a Surface made from a SurfaceTexture
 * makes that SurfaceTexture report a frame (as the native side does), and an encoder's input
 * surface exists, receiving a sample for each frame swapped onto it (see ShadowSurfaceEGL14) and
 * end of stream from signalEndOfInputStream. No pixels exist here: an encoded sample carries only
 * its presentation time.
 */
@Implements(MediaCodec.class)
public class ShadowSurfaceMediaCodec extends ShadowMediaCodec {
    static final Map<Surface, MediaCodec> INPUT_SURFACES = Collections.synchronizedMap(new WeakHashMap<>());

    @RealObject
    private MediaCodec codec;
    private Surface outputSurface;

    @Implementation(minSdk = 27)
    @Override
    protected void native_configure(String[] keys, Object[] values, Surface surface, MediaCrypto crypto,
                                    @ClassName("android.os.IHwBinder") Object descramblerBinder, int flags) {
        outputSurface = surface;
        super.native_configure(keys, values, surface, crypto, descramblerBinder, flags);
    }

    @Implementation
    @Override
    protected void releaseOutputBuffer(int index, boolean render) {
        super.releaseOutputBuffer(index, render);
        if (render && outputSurface != null) {
            SurfaceTexture texture = ((ShadowSurface) Shadow.extract(outputSurface)).getSurfaceTexture();
            if (texture != null) {
                try {
                    Method post = SurfaceTexture.class.getDeclaredMethod("postEventFromNative", WeakReference.class);
                    post.setAccessible(true);
                    post.invoke(null, new WeakReference<>(texture));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    @Implementation
    protected Surface createInputSurface() {
        Surface surface = new Surface(new SurfaceTexture(false));
        INPUT_SURFACES.put(surface, codec);
        return surface;
    }

    @Implementation
    protected void signalEndOfInputStream() {
        queueFrame(codec, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
    }

    /**
     * Queues one sample (8 bytes: the time) into the encoder, as its input surface would; a frame
     * is dropped when no input buffer is free, as a busy encoder drops it.
     */
    static void queueFrame(MediaCodec encoder, long presentationTimeUs, int flags) {
        int index = encoder.dequeueInputBuffer(0);
        if (index < 0) {
            return;
        }
        int size = 0;
        if ((flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) == 0) {
            encoder.getInputBuffer(index).putLong(presentationTimeUs);
            size = 8;
        }
        encoder.queueInputBuffer(index, 0, size, presentationTimeUs, flags);
    }
}
