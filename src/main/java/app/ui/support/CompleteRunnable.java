/*
 * Carries a listener across a handler post so that onComplete runs on the handler's thread; with a
 * null listener it does nothing.
 */
package app.ui.support;

public class CompleteRunnable implements Runnable {
    public final FileDownloader.DownloadListenerAdapter listener;

    public CompleteRunnable(FileDownloader fileDownloader, FileDownloader.DownloadListenerAdapter listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener != null) {
            listener.onComplete();
        }
    }
}
