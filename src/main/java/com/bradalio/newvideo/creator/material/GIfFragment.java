/*
 * Online GIF picker. onCreate registers for EventBus events and, only on the first launch tracked
 * by a stored preference, wipes the local gif folder. onViewCreated requests the GIF groups
 * asynchronously, passing this fragment to GifResponseCallback. Beans map to files in the same gif
 * folder as the history screen. onDownload either starts a download to a temporary path or, when
 * the file already exists, logs the group, posts a TextEvent with the path and closes the
 * activity.
 */
package com.bradalio.newvideo.creator.material;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.common.lib.base.utils.AppUtils;

import app.material.GifResponseCallback;
import app.material.net.MaterialHttpClient;
import app.material.net.MaterialService;

import app.video.editor.main.event.RefreshEvent;
import app.video.editor.main.event.TextEvent;

import app.ui.support.download.MusicDownloadManager;
import app.ui.support.download.ProgressListener;

import app.text.format.util.StringFormatter;

import com.bradalio.newvideo.creator.material.bean.gif.GIFBean;
import com.bradalio.newvideo.creator.material.bean.gif.GIFGroupBean;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GIfFragment extends BaseFragment1<GIFBean> implements GifListAdapter.OnItemDownloadListener {
    public GifAdapter gifAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with unregister in onDestroy so no events reach a destroyed
        // fragment.
        EventBus.getDefault().register(this);

        // Clear the GIF folder once, the first time this screen is opened
        try {
            Context ctx = getContext();
            // The wipe runs only while the preference is empty; storing a non-empty value right
            // away makes every later launch skip it.
            if (TextUtils.isEmpty(AppUtils.getPreference(ctx, "vlog", "gif_ff")) && ctx != null) {
                AppUtils.setPreference(ctx, "vlog", "gif_ff", "gif_ff");
                File f = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/.framecraft/" + ctx.getPackageName() + "/gif/");
                if (f.exists()) {
                    deleteRecursively(f.getAbsolutePath());
                }
            }
        } catch (Exception ex) {
            // Errors are swallowed so a failed cleanup never stops the screen from opening.
            ex.printStackTrace();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshEvent event) {
        // Only type 18 is acted on. MAIN thread mode is needed because notifyDataSetChanged must
        // run on the UI thread, and it makes every group rebind and recheck download state.
        if (event != null && event.type == 18) {
            RecyclerView.Adapter adp = this.gifAdapter;
            if (adp != null) {
                adp.notifyDataSetChanged();
            }
        }

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Context ctx = getContext();
        // The request is enqueued and returns at once; the callback receives this fragment to fill
        // in the groups later.
        MaterialHttpClient
                .getInstance(ctx)
                .createClient()
                .create(MaterialService.class)
                .fetchGifGroup()
                .enqueue(new GifResponseCallback(this));
    }

    @Override
    public String getPath(GIFBean bean) {
        Context ctx = getContext();
        if (ctx != null && bean != null && !TextUtils.isEmpty(bean.getName())) {
            // Same folder and containment rule as GIFFragmentHistory, so both screens see the same
            // files.
            File f = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/.framecraft/" + ctx.getPackageName() + "/gif/");
            if (!f.exists() || !f.isDirectory()) {
                f.mkdirs();
            }

            if (f.exists() && isInsideFolder(f, bean.getName())) {
                return f.getAbsolutePath() + File.separator + bean.getName();
            }
        }

        return null;
    }

    private static boolean isInsideFolder(File folder, String name) {
        try {
            String base = folder.getCanonicalPath() + File.separator;
            return new File(folder, name).getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public boolean isDownloaded(GIFBean bean) {
        String path = getPath(bean);
        if (!TextUtils.isEmpty(path)) {
            File f = new File(path);
            return f.exists();
        }

        return false;
    }

    @Override
    public void onDownload(GIFBean bean, ProgressListener listener) {
        String path = getPath(bean);
        Context ctx = getContext();
        if (ctx != null && !TextUtils.isEmpty(path)) {
            // A download already running for this bean's image makes the tap a no-op, so repeated
            // taps never start a second download. Bean is non-null here because a null bean gives
            // a null path above.
            if (!MusicDownloadManager.getInstance().isDownloading(bean.getImage())) {
                if (isDownloaded(bean)) {
                    int groupId = bean.getG_id();

                    // The labeled block lets a missing context, adapter or group list skip only
                    // the logging while still falling through to hand back the path.
                    logGroup: {
                        try {
                            ctx = getContext();
                            if (ctx == null || gifAdapter == null || gifAdapter.getGroups() == null) {
                                break logGroup;
                            }

                            Iterator iterator = gifAdapter.getGroups().iterator();

                            while (iterator.hasNext()) {
                                GIFGroupBean group = (GIFGroupBean) iterator.next();
                                // The first group whose id matches the bean's group id is logged,
                                // then the search stops.
                                if (group.getId() == groupId) {
                                    AppUtils.logEvent(ctx, "MainFunc", "GIF", group.getName());
                                    break;
                                }
                            }
                        } catch (Exception e) {
                            // A logging failure is printed and does not block the selection.
                            e.printStackTrace();
                        }

                    }

                    Activity activity = getActivity();
                    if (activity != null) {
                        // The local file path travels in a TextEvent; the activity is finished
                        // only when still attached, otherwise nothing is posted.
                        EventBus.getDefault().post(new TextEvent(path));
                        activity.finish();
                    }
                } else {
                    // The file is fetched to a temporary path built from the final path plus
                    // ".tmp", and the row's listener receives progress.
                    MusicDownloadManager.getInstance().download(true, ctx, bean.getImage(), StringFormatter.concat(path, ".tmp"), path, listener);
                }

            }
        }
    }
}
