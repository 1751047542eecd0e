/*
 * History screen for GIFs stored on the device. onViewCreated runs a GifLoadTask, given this
 * fragment, on a shared executor. getPath maps a bean to a file in the app's hidden gif folder on
 * external storage, creating the folder when missing, and isDownloaded checks that file. onDelete
 * shows a confirmation dialog whose GifDeleteListener carries the fragment, the bean and the
 * context.
 */
package com.bradalio.newvideo.creator.material;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.material.GifDeleteListener;
import app.material.GifLoadTask;

import app.ui.support.DeleteDraftDialog;
import app.ui.support.ExecutorHolder;

import com.bradalio.newvideo.creator.material.bean.gif.GIFBean;

import java.io.File;
import java.io.IOException;

public class GIFFragmentHistory extends BaseFragment1<GIFBean> implements DownloadedAdapter.OnDeleteListener<GIFBean> {

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        ExecutorHolder
                .getExecutor()
                .execute(
                        new GifLoadTask(this)
                );
    }

    @Override
    public String getPath(GIFBean bean) {
        Context ctx = getContext();
        // A missing context, bean or name yields null, which isDownloaded treats as not
        // downloaded.
        if (ctx == null || bean == null || TextUtils.isEmpty(bean.getName())) {
            return null;
        }
        File f = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/.framecraft/" + ctx.getPackageName() + "/gif/");
        if (!f.exists() || !f.isDirectory()) {
            f.mkdirs();
        }
        // The name must resolve inside the folder: "a.gif" passes, while "../a.gif" canonicalizes
        // to the parent folder and fails the prefix test, giving null.
        if (f.exists() && isInsideFolder(f, bean.getName())) {
            return f.getAbsolutePath() + File.separator + bean.getName();
        }
        return null;
    }

    private static boolean isInsideFolder(File folder, String name) {
        try {
            // The trailing separator stops a sibling such as "gif2" from matching a folder named
            // "gif" by prefix, and makes a name that resolves to the folder itself fail.
            String base = folder.getCanonicalPath() + File.separator;
            return new File(folder, name).getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public boolean isDownloaded(GIFBean bean) {
        // No path means no file to check, so the bean counts as not downloaded.
        String path = getPath(bean);
        if (!TextUtils.isEmpty(path)) {
            File f = new File(path);
            return f.exists();
        }

        return false;

    }

    @Override
    public void onDelete(GIFBean bean) {
        Context ctx = getContext();
        if (ctx != null && bean != null) {
            // The delete runs only if the user confirms; the listener holds everything it needs to
            // act later.
            DeleteDraftDialog dialog = new DeleteDraftDialog(new GifDeleteListener(this, bean, ctx), ctx, "sure to delete?");
            dialog.show();
        }
    }
}
