/*
 * Click listener that closes the draft screen by calling finish on the DraftActivity it was built
 * with.
 */
package app.draft.ui;

import android.view.View;

import com.bradalio.newvideo.creator.draft.DraftActivity;

/**
 * @desc 点击后关闭页面
 */
public class FinishClickListener implements View.OnClickListener {
    public final DraftActivity activity;

    public FinishClickListener(DraftActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
