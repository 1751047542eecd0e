/*
 * Lists downloaded music and lets the user delete entries. When the view is created, a
 * DownloadedMusicLoader runs on the shared executor. getPath maps each MusicBean to a file in the
 * app's song folder on external storage, and isDownloaded checks whether that file exists.
 * onDelete shows a confirmation dialog whose MusicDownloadCallback acts on the item.
 */
package com.bradalio.newvideo.creator.material;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.material.DownloadedMusicLoader;
import app.material.MusicDownloadCallback;
import app.ui.support.DeleteDraftDialog;
import app.ui.support.ExecutorHolder;

import com.bradalio.newvideo.creator.material.bean.music.MusicBean;

import java.io.File;
import java.io.IOException;

public class MusicFragmentHistory extends BaseFragment1<MusicBean> implements DownloadedAdapter.OnDeleteListener<MusicBean> {
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        ExecutorHolder.getExecutor().execute(new DownloadedMusicLoader(this));
    }

    @Override
    public String getPath(MusicBean musicBean) {
        Context context = getContext();
        // Returns null when the fragment is detached, the bean is null or its name is empty, so
        // callers must treat null as "no usable file".
        if (context == null || musicBean == null || TextUtils.isEmpty(musicBean.getName())) {
            return null;
        }

        String musicFileName = musicBean.getName();
        File musicDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/.mediamaker/" + context.getPackageName() + "/song/");
        // Calling getPath creates the song folder as a side effect. If mkdirs fails, the check
        // below returns null.
        if (!musicDir.exists() || !musicDir.isDirectory()) {
            musicDir.mkdirs();
        }

        if (musicDir.exists()) {
            // Rejects names that resolve outside the folder: "a.mp3" passes, while "../a.mp3" or
            // "." make the method return null.
            if (!isWithinDir(musicDir, new File(musicDir, musicFileName))) {
                return null;
            }
            return musicDir.getAbsolutePath() + File.separator + musicFileName;
        }
        return null;
    }

    private static boolean isWithinDir(File dir, File file) {
        try {
            // The trailing separator makes the folder itself fail the test and stops a sibling
            // such as "song2" from matching.
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public boolean isDownloaded(MusicBean item) {
        String path = getPath(item);
        // A null path from any getPath failure counts as not downloaded.
        if (!TextUtils.isEmpty(path)) {
            File music = new File(path);
            return music.exists();
        }
        return false;
    }

    @Override
    public void onDelete(MusicBean item) {
        Context context = getContext();
        if (context == null || item == null) {
            return;
        }
        // Nothing is removed here. Only the dialog's callback acts on the item.
        MusicDownloadCallback callback = new MusicDownloadCallback(this, item, context);
        DeleteDraftDialog drawDialog = new DeleteDraftDialog(callback, context, "sure to delete?");
        drawDialog.show();
    }
}
