/*
 * Holds what a scan needs and keeps what it produces. LoadTask reads context and scanner, writes
 * result, and then calls listener.
 */
package app.video.edit.media.picker.scan;

import android.content.Context;

import app.media.scan.MediaScanner;
import app.video.edit.media.picker.LoadListener;

import java.util.concurrent.ExecutorService;

/**
 * Runs media scans off the main thread and keeps the last result.
 */
public class MediaLoader {
    public static MediaLoader instance;
    public final Context context;
    public final MediaScanner scanner;
    public ExecutorService executor;
    public MediaFolderSet result;
    public LoadListener listener;

    public MediaLoader(Context context, MediaScanner scanner) {
        // The application context lives as long as the process, so a loader kept in the static
        // instance keeps no activity alive.
        this.context = context.getApplicationContext();
        this.scanner = scanner;
    }
}
