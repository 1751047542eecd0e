/*
 * Lazily built process-wide singletons: one thread pool for background work and one main-looper
 * handler. Background code runs tasks on the executor and hands results to the handler's thread.
 */
package app.ui.support;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The shared background executor, and a handler on the main thread to post results back.
 */
public class ExecutorHolder {
    public static Executor executor;

    /**
     * Synchronized on the class, so two threads calling this at once still share one pool.
     */
    public static synchronized Executor getExecutor() {
        if (executor == null) {
            // A cached pool starts new threads on demand and reuses idle ones, so queued work is
            // not limited to a fixed number of threads.
            executor = Executors.newCachedThreadPool();
        }
        return executor;
    }

    public static class MainThreadHandle {
        public static MainThreadHandle instance;
        /**
         * Bound to the main looper, so any Runnable posted through it runs on the UI thread.
         */
        public Handler handler = new Handler(Looper.getMainLooper());

        public static synchronized MainThreadHandle getInstance() {
            if (instance == null) {
                instance = new MainThreadHandle();
            }
            return instance;
        }
    }
}
