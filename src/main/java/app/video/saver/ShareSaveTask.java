/*
 * Starts the background save of a video and prepares the ShareActivity's progress screen. It reads
 * the SaverParam from the activity's intent extra "param" and records its name as the video path.
 * It then forwards the param to SaverService, registers the save receiver and marks the activity
 * as saving. Finally it binds the progress and share views, sets progress to 0 and makes the
 * thumbnail start a share when clicked.
 */
package app.video.saver;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradalio.newvideo.creator.R;
import com.bradalio.newvideo.creator.save.SaverParam;
import com.bradalio.newvideo.creator.save.ShareActivity;
import com.bradalio.newvideo.creator.save.guard.SaverService;
import com.bradalio.newvideo.creator.view.VideoSaveProgressView;

/**
 * share video  save Task
 */
public class ShareSaveTask implements Runnable {

    public final ShareActivity activity;

    public ShareSaveTask(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Intent intent = new Intent(activity.getApplicationContext(), SaverService.class);
        SaverParam param = activity.getIntent().getParcelableExtra("param");
        // Without a param nothing is started: no service, no receiver and no saving flag.
        if (param == null)
            return;

        ShareActivity.setVideoPath(this.activity, param.name);
        Bundle bundle = new Bundle();
        bundle.putParcelable("param", param);
        intent.putExtras(bundle);

        // From Android 8.0 (API 26) a service started this way must use startForegroundService;
        // earlier versions use startService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            activity.startForegroundService(intent);
        } else {
            activity.startService(intent);
        }

        ShareActivity.registerSaveReceiver(this.activity);
        ShareActivity.setSaving(this.activity, true);
        // With an empty name, the service is already started and the receiver registered, but no
        // views are bound and progress is not reset.
        if (TextUtils.isEmpty(ShareActivity.getVideoPath(this.activity)))
            return;

        ShareActivity.setProgressLayout(this.activity, (RelativeLayout) this.activity.findViewById(R.id.saveing_info));
        ShareActivity.setSaveProgressView(this.activity, (VideoSaveProgressView) this.activity.findViewById(R.id.video_progress));
        ShareActivity.setPercentText(this.activity, (TextView) this.activity.findViewById(R.id.save_progree));
        ShareActivity.setTitleText(this.activity, (TextView) this.activity.findViewById(R.id.save_info));
        ShareActivity.setFileNameText(this.activity, (TextView) this.activity.findViewById(R.id.save_path2));
        ShareActivity.setSharePanel(this.activity, (FrameLayout) this.activity.findViewById(R.id.saved_info));
        ShareActivity.setThumbnail(this.activity, (ImageView) this.activity.findViewById(R.id.video_thumb));
        ShareActivity.setShareTipText(this.activity, (TextView) this.activity.findViewById(R.id.save_path));
        ShareActivity.updateProgress(this.activity, 0);

        // getThumbnail returns the ImageView stored by setThumbnail above, so this line has to
        // stay after that call.
        ShareActivity.getThumbnail(this.activity).setOnClickListener(new ShareRetryClickListener(this));
    }

}
