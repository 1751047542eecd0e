/*
 * Copies bytes from an HTTP URL or an app asset into a file in 4096-byte chunks, reporting running
 * totals to a DownloadListenerAdapter. download runs on the calling thread and calls the listener
 * there. copyAssetToFile instead posts each update as a ProgressRunnable, and the end as a
 * CompleteRunnable, to the ExecutorHolder.MainThreadHandle handler. Both methods print and rethrow
 * any failure.
 */
package app.ui.support;

import android.content.Context;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownloader {

    /**
     * Empty default methods, so callers override only the events they need.
     */
    public static class DownloadListenerAdapter implements DownloadCallback {
        public void onProgress(int downloaded, int total) {
        }

        public void onComplete() {
        }
    }

    public interface DownloadCallback {

    }

    public FileDownloader() {
    }

    public void download(String path, String targetPath, final DownloadListenerAdapter listener) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
        conn.setConnectTimeout(5000);
        conn.setRequestMethod("GET");
        // Requests an uncompressed body so the bytes read line up with the reported content
        // length.
        conn.setRequestProperty("Accept-Encoding", "identity");
        conn.setDoInput(true);
        try {
            if (conn.getResponseCode() == 200) {
                // getContentLength returns -1 when the server sends no length, and that -1 is
                // passed through as total.
                int length = conn.getContentLength();
                InputStream is = conn.getInputStream();
                FileOutputStream fos = new FileOutputStream(targetPath);
                byte[] buffer = new byte[4096];
                int progress = 0;
                while (true) {
                    int len = is.read(buffer);
                    if (len == -1) {
                        break;
                    }
                    fos.write(buffer, 0, len);
                    progress += len;
                    if (listener != null) {
                        listener.onProgress(progress, length);
                    }
                }
                // onComplete runs before the streams are closed.
                if (listener != null) {
                    listener.onComplete();
                }
                is.close();
                fos.close();
                return;
            }
            // Any status other than 200 throws, with the status code as the message, for example
            // "404".
            throw new RuntimeException(String.valueOf(conn.getResponseCode()));
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    public void copyAssetToFile(Context context, String assetPath, String targetPath, final DownloadListenerAdapter listener) throws Exception {
        try {
            if (context == null) {
                throw new RuntimeException("context can not be null");
            }
            InputStream is = context.getAssets().open(assetPath);
            // available() is used as the total, so the reported total is whatever estimate the
            // asset stream gives when opened.
            int length = is.available();
            FileOutputStream fos = new FileOutputStream(targetPath);
            byte[] buffer = new byte[4096];
            int progress = 0;
            while (true) {
                int len = is.read(buffer);
                if (len == -1) {
                    // Posted after every progress runnable, so a handler that runs posts in order
                    // delivers onComplete last.
                    ExecutorHolder.MainThreadHandle.getInstance().handler.post(new CompleteRunnable(this, listener));
                    is.close();
                    fos.close();
                    return;
                }
                fos.write(buffer, 0, len);
                progress += len;
                ExecutorHolder.MainThreadHandle.getInstance().handler.post(new ProgressRunnable(this, listener, progress, length));
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }
}
