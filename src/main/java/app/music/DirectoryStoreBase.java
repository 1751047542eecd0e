/*
 * Base for stores that keep files in one directory: the constructor wipes that directory the first
 * time any store is made, records this in shared preferences, and then recreates the directory. It
 * also offers a recursive delete, an MD5 hex helper and a nested executor. That executor runs its
 * tasks one at a time, and each task is wrapped in SerialRunnable so that the next one starts when
 * it ends.
 */
package app.music;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.ui.support.ExecutorHolder;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayDeque;
import java.util.concurrent.Executor;

public abstract class DirectoryStoreBase {
    public File directory;

    static {
        new SerialExecutor();
    }

    public DirectoryStoreBase(Context context, File file, String configName) {
        // Wipe the directory once, the first time a store is created
        if (!context.getSharedPreferences("sp_loaded", Context.MODE_PRIVATE).getBoolean(TextUtils.isEmpty("key_music_store") ? "key_loaded" : "key_music_store", false)) {
            deleteRecursive(file);
            SharedPreferences.Editor edit = context.getSharedPreferences("sp_loaded", Context.MODE_PRIVATE).edit();
            edit.putBoolean(TextUtils.isEmpty("key_music_store") ? "key_loaded" : "key_music_store", true);
            edit.commit();
        }
        this.directory = file;
        if (!this.directory.exists()) {
            this.directory.mkdirs();
        }
        new File(file, configName);
    }

    /**
     * Children are deleted first because a non-empty directory can't be deleted; if listFiles
     * returns null, the directory itself stays.
     */
    public void deleteRecursive(File file) {
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
                return;
            }
            File[] listFiles = file.listFiles();
            if (listFiles != null) {
                int length = listFiles.length;
                for (int i = 0; i < length; i++) {
                    deleteRecursive(listFiles[i]);
                }
                file.delete();
            }
        }
    }

    /**
     * Each byte becomes two hex digits, e.g. 0x0A gives "a", which is padded to "0a", so an MD5
     * result has 32 characters; if MD5 is unavailable it falls back to the decimal hashCode.
     */
    public static String md5(String text) {
        try {
            MessageDigest instance = MessageDigest.getInstance("MD5");
            instance.update(text.getBytes());
            byte[] digest = instance.digest();
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                String hexString = Integer.toHexString(b & 255);
                if (hexString.length() == 1) {
                    sb.append('0');
                }
                sb.append(hexString);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return String.valueOf(text.hashCode());
        }
    }

    // Runs submitted tasks one after another on the shared executor
    static class SerialExecutor implements Executor {
        public Runnable active;
        public final ArrayDeque<Runnable> tasks;

        private SerialExecutor() {
            this.tasks = new ArrayDeque<>();
        }

        public synchronized void scheduleNext() {
            this.active = this.tasks.poll();
            if (this.active != null) {
                ExecutorHolder.getExecutor().execute(this.active);
            }
        }

        @Override // java.util.concurrent.Executor
        public synchronized void execute(Runnable runnable) {
            // The wrapper calls scheduleNext when the task ends, even if the task throws.
            this.tasks.offer(new SerialRunnable(this, runnable));
            // scheduleNext leaves active null only once the queue runs dry, so this starts the
            // chain only when idle; otherwise the running task's wrapper picks up the new task.
            if (this.active == null) {
                scheduleNext();
            }
        }
    }
}
