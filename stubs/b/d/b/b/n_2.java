package b.d.b.b;

import androidx.annotation.MainThread;

/**
 * Stand-in for the Pangle ad loader type (TTAdNative) and its splash load listener.
 */
public interface n_2 {

    interface c_2 {
        /** The load failed: error code and message. */
        @MainThread
        void a(int code, String msg);

        /** The splash ad is loaded. */
        @MainThread
        void a(x ad);
    }
}
