/*
 * Takes a copy of the downloaded and total counts at post time, so each queued update reports the
 * values from when it was posted. With a null listener it does nothing.
 */
package app.ui.support;

public class ProgressRunnable implements Runnable {
    public final FileDownloader.DownloadListenerAdapter listener;
    public final int downloaded;
    public final int total;

    public ProgressRunnable(FileDownloader fileDownloader, FileDownloader.DownloadListenerAdapter listener, int downloaded, int total) {
        this.listener = listener;
        this.downloaded = downloaded;
        this.total = total;
    }

    @Override
    public void run() {
        if (listener != null) {
            listener.onProgress(downloaded, total);
        }
    }
}
