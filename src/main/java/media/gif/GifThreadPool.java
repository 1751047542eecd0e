/*
 * One shared scheduled executor for GIF work, with one core thread.
 */
package media.gif;

import java.util.concurrent.ScheduledThreadPoolExecutor;

public final class GifThreadPool extends ScheduledThreadPoolExecutor {
    private static final class InstanceHolder {
        /**
         * The holder class is initialised only on the first getInstance call, and class
         * initialisation runs once.
         */
        static final GifThreadPool instance = new GifThreadPool();
    }

    private GifThreadPool() {
        // DiscardPolicy drops rejected tasks silently instead of throwing.
        super(1, new DiscardPolicy());
    }

    public static GifThreadPool getInstance() {
        return InstanceHolder.instance;
    }
}
