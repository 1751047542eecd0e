/*
 * Downloads music into a per-package folder under external storage and reports whether a track is
 * present or in progress. Each request passes the download manager a title.tmp path and a
 * title.mp3 path, after checking that neither path resolves outside the folder.
 * MusicDownloadManager does the transfer and keeps the progress listeners.
 */
package app.music;

import android.content.Context;
import android.os.Environment;

import app.ui.support.download.MusicDownloadManager;
import app.ui.support.download.ProgressListener;

import com.bradalio.newvideo.creator.play.MusicMedia;

import java.io.File;
import java.io.IOException;

public class MusicDownloader extends DirectoryStoreBase {
    public static final String MUSIC_ROOT_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.mediahub/";
    public String musicDir;

    public MusicDownloader(Context context) {
        // The super constructor wipes this folder the first time a store is created.
        super(context, new File(MUSIC_ROOT_DIR + context.getPackageName() + "/music/"), "music.config");
        this.musicDir = MUSIC_ROOT_DIR + context.getPackageName() + "/music/";
    }

    public void download(MusicMedia musicMedia, ProgressListener progressListener, Context context) {
        if (musicMedia != null && isInsideMusicDir(musicMedia.getTitle())) {
            // The first argument is true for type 33, which is the type MusicStore gives to tracks
            // parsed from the server list.
            MusicDownloadManager.getInstance().download(musicMedia.getType() == 33, context, musicMedia.getPath(), this.musicDir + musicMedia.getTitle() + ".tmp", this.musicDir + musicMedia.getTitle() + ".mp3", progressListener);
        }
    }

    public boolean isDownloaded(MusicMedia musicMedia) {
        if (musicMedia == null || !isInsideMusicDir(musicMedia.getTitle())) {
            return false;
        }
        // Only the finished .mp3 counts; a leftover .tmp does not.
        return new File(this.musicDir + musicMedia.getTitle() + ".mp3").exists();
    }

    private boolean isInsideMusicDir(String name) {
        try {
            // The trailing separator stops a sibling folder such as music2 from passing the prefix
            // test; a title like ../x resolves outside and is rejected, and an IOException also
            // rejects.
            String base = new File(this.musicDir).getCanonicalPath() + File.separator;
            return new File(this.musicDir + name + ".tmp").getCanonicalPath().startsWith(base)
                    && new File(this.musicDir + name + ".mp3").getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    public boolean isDownloading(MusicMedia musicMedia) {
        // Downloads are tracked by their remote path, not by the local file.
        return musicMedia != null && MusicDownloadManager.getInstance().isDownloading(musicMedia.getPath());
    }

    public void registerProgressListener(ProgressListener progressListener, String localPath) {
        MusicDownloadManager.getInstance().addListener(progressListener, localPath);
    }
}
