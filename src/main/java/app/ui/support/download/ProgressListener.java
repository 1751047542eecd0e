package app.ui.support.download;

/**
 * Download progress, called on the main thread. Subclasses override the steps they show.
 */
public abstract class ProgressListener {
    public void onStart() {
    }

    public void onProgress(int current, int total) {
    }

    public void onFinish() {
    }

    public void onError() {
    }
}
