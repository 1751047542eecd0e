package app.draft.ui;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.bradalio.newvideo.creator.draft.DraftActivity;

import common.util.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @desc 加载草稿数据
 */
public class DraftLoadTask implements Runnable {
    public final DraftActivity activity;

    public DraftLoadTask(DraftActivity activity) {
        this.activity = activity;
    }

    /**
     * Reads the stored JSON list of draft paths and builds the sorted draft list. The shown list
     * takes it on the UI thread, just before the refresh, so the adapter never sees it change.
     */
    @Override
    public void run() {
        try {
            DraftActivity.setDraftLoading(this.activity, true);
            String json = AppUtils.getPreference(this.activity, "draft_file", "draft_file");
            // An empty or missing pref keeps the current list and posts no refresh.
            if (!TextUtils.isEmpty(json)) {
                List<String> list = (List) new Gson().fromJson(json, new DraftListTypeToken(this).getType());
                // A failure partway through keeps the shown list as it was.
                List<DraftActivity.DraftEntity> entities = new ArrayList<>();
                for (String path : list) {
                    // Paths whose entity loads as null are dropped.
                    DraftActivity.DraftEntity entity = DraftActivity.loadDraftEntity(this.activity, path);
                    if (entity != null) {
                        entities.add(entity);
                    }
                }
                Collections.sort(entities);
                DraftActivity.setDraftLoading(this.activity, false);
                this.activity.runOnUiThread(() -> {
                    DraftActivity.getDraftEntities(this.activity).clear();
                    DraftActivity.getDraftEntities(this.activity).addAll(entities);
                    new DraftListRefreshTask(this).run();
                });
            }
            // Also reached on the empty-pref path, so a normal return never leaves the flag set.
            DraftActivity.setDraftLoading(this.activity, false);
        } catch (Exception e) {
            // Errors such as malformed JSON still clear the loading flag.
            e.printStackTrace();
            DraftActivity.setDraftLoading(this.activity, false);
        }
    }
}
