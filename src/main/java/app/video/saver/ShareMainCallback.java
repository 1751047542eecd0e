/*
 * Confirmation handler that records a "home" event, opens the start screen and finishes the
 * ShareActivity without stopping the saver. The target is MainActivity when the application is a
 * VideoApplication with a non-null app host, and HomeActivity otherwise. Apart from not stopping
 * the saver, it matches ShareHomeCallback.
 */
package app.video.saver;

import android.app.Application;
import android.content.Intent;

import app.ui.support.DeleteDraftDialog;
import app.cache.CacheConfig;

import com.quanevex.screen.recorder.ui.activity.MainActivity;
import com.bradalio.newvideo.creator.HomeActivity;
import com.bradalio.newvideo.creator.VideoApplication;
import com.bradalio.newvideo.creator.save.ShareActivity;

public class ShareMainCallback implements DeleteDraftDialog.DeleteDraftCallback {

    public final ShareActivity activity;

    public ShareMainCallback(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        ShareActivity.trackEventFor(activity, "home");
        Application app = activity.getApplication();
        CacheConfig host;
        if (app instanceof VideoApplication) {
            host = ((VideoApplication) app).getAppHost();
        } else {
            host = null;
        }
        Class dest;
        if (host != null) {
            CacheConfig cache = (CacheConfig) host;
            dest = MainActivity.class;
        } else {
            dest = HomeActivity.class;
        }

        Intent intent = new Intent(activity, dest);
        // CLEAR_TOP brings an existing instance of the target to the top and drops the activities
        // above it, and NEW_TASK is added alongside it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}
