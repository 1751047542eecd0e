package app.ui.support.download;

import android.content.Context;
import android.os.Handler;

import app.ui.support.ExecutorHolder;
import app.ui.support.FileDownloader;

import com.blankj.utilcode.util.ZipUtils;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Downloads material files on the shared executor: into a temporary file, then renamed to the
 * local path (a zip is unpacked into its folder). Running downloads are kept by URL, listeners by
 * local path, so a rebound row can take over the progress. Listeners are called on the main thread.
 */
public class MusicDownloadManager {
    public static MusicDownloadManager instance;
    public final Set<String> downloading = new HashSet<>();
    public final Map<String, ProgressListener> listeners = new HashMap<>();

    public static synchronized MusicDownloadManager getInstance() {
        if (instance == null) {
            instance = new MusicDownloadManager();
        }
        return instance;
    }

    public synchronized boolean isDownloading(String url) {
        return url != null && downloading.contains(url);
    }

    public synchronized void addListener(ProgressListener listener, String localPath) {
        if (localPath != null) {
            listeners.put(localPath, listener);
        }
    }

    public void download(boolean material, Context context, String url, String tmpPath, String localPath, ProgressListener listener) {
        download(material, context, url, tmpPath, localPath, null, listener);
    }

    /**
     * With unzipDir set, the file renamed to localPath is a zip unpacked into unzipDir, and the
     * listener is kept under unzipDir.
     */
    public void download(boolean material, Context context, final String url, final String tmpPath, final String localPath, final String unzipDir, ProgressListener listener) {
        final String key = unzipDir != null ? unzipDir : localPath;
        synchronized (this) {
            if (url == null || key == null || downloading.contains(url)) {
                return;
            }
            downloading.add(url);
            listeners.put(key, listener);
        }
        post(key, -1, 0);
        ExecutorHolder.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                boolean done = false;
                try {
                    File tmp = new File(tmpPath);
                    tmp.getParentFile().mkdirs();
                    new FileDownloader().download(url, tmpPath, new FileDownloader.DownloadListenerAdapter() {
                        @Override
                        public void onProgress(int downloaded, int total) {
                            post(key, downloaded, total);
                        }
                    });
                    File local = new File(localPath);
                    if (!tmp.renameTo(local)) {
                        throw new IllegalStateException("rename failed: " + localPath);
                    }
                    if (unzipDir != null) {
                        ZipUtils.unzipFile(local, new File(unzipDir));
                        local.delete();
                    }
                    done = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    new File(tmpPath).delete();
                }
                synchronized (MusicDownloadManager.this) {
                    downloading.remove(url);
                }
                post(key, done ? -2 : -3, 0);
            }
        });
    }

    /**
     * current -1 start, -2 finish, -3 error, else progress; the listener is looked up when it runs.
     */
    void post(final String key, final int current, final int total) {
        Handler handler = ExecutorHolder.MainThreadHandle.getInstance().handler;
        handler.post(new Runnable() {
            @Override
            public void run() {
                ProgressListener listener;
                synchronized (MusicDownloadManager.this) {
                    listener = current < -1 ? listeners.remove(key) : listeners.get(key);
                }
                if (listener == null) {
                    return;
                }
                if (current == -1) {
                    listener.onStart();
                } else if (current == -2) {
                    listener.onFinish();
                } else if (current == -3) {
                    listener.onError();
                } else {
                    listener.onProgress(current, total);
                }
            }
        });
    }
}
