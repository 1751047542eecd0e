package app.video.edit.media.picker.scan;

/**
 * Scans the device media and hands the result (null when MediaStore failed) to the listener.
 */
public class LoadTask implements Runnable {
    public final MediaLoader loader;

    public LoadTask(MediaLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        MediaFolderSet result = loader.scanner.queryMedia(loader.context);
        loader.result = result;
        if (loader.listener != null) {
            loader.listener.onLoaded(result);
        }
    }
}
