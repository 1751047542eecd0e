/*
 * Lists downloaded sticker groups and lets the user delete them. When the view is created, a
 * StickerLoadTask on the shared executor loads the entries. getPath maps a bean to a file in the
 * sticker folder that StickerDetail also uses, and isDownloaded checks whether that file exists.
 * onDelete opens a confirmation dialog whose StickerDeleteListener acts on the bean.
 */
package com.bradalio.newvideo.creator.material;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.material.StickerDeleteListener;
import app.material.StickerLoadTask;
import app.ui.support.DeleteDraftDialog;
import app.ui.support.ExecutorHolder;

import com.bradalio.newvideo.creator.material.bean.sticker.StickerBean;

import java.io.File;
import java.io.IOException;

public class StickerFragmentHistory extends BaseFragment1<StickerBean> implements DownloadedAdapter.OnDeleteListener<StickerBean> {
    @Override
    public void onDelete(StickerBean stickerBean) {
        Context context = getContext();
        // A detached fragment or a null bean shows no dialog.
        if (context == null || stickerBean == null) {
            return;
        }
        StickerDeleteListener callback = new StickerDeleteListener(this, stickerBean, context);
        DeleteDraftDialog drawDialog = new DeleteDraftDialog(callback, context, "sure to delete?");
        drawDialog.show();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        ExecutorHolder.getExecutor().execute(new StickerLoadTask(this));
    }

    @Override
    public String getPath(StickerBean stickerBean) {
        Context context = getContext();
        // Returns null when the fragment is detached, the bean is null or the name is empty.
        if (context == null || stickerBean == null || TextUtils.isEmpty(stickerBean.getName())) {
            return null;
        }

        String stickerFileName = stickerBean.getName();
        File stickerDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/.picsjoin/" + context.getPackageName() + "/sticker/");
        // Creates the sticker folder as a side effect. If mkdirs fails, null is returned.
        if (!stickerDir.exists() || !stickerDir.isDirectory()) {
            stickerDir.mkdirs();
        }

        if (stickerDir.exists()) {
            // "a.png" passes, while "../a.png" or "." make the method return null.
            if (!isWithinDir(stickerDir, new File(stickerDir, stickerFileName))) {
                return null;
            }
            return stickerDir.getAbsolutePath() + File.separator + stickerFileName;
        }
        return null;
    }

    private static boolean isWithinDir(File dir, File file) {
        try {
            // The trailing separator stops the folder itself and sibling folders from passing.
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public boolean isDownloaded(StickerBean item) {
        String path = getPath(item);
        // A null path from getPath counts as not downloaded.
        if (!TextUtils.isEmpty(path) && item != null) {
            File file = new File(path);
            return file.exists();
        }

        return false;
    }
}
