package com.bradalio.newvideo.creator.save;

import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import app.cache.CacheConfig;
import app.common.util.AppUtils;
import app.floatwindow.AppPackages;
import app.recorder.util.RateChecker;
import app.ui.support.DeleteDraftDialog;
import app.video.saver.ShareBackCallback;
import app.video.saver.ShareExitCallback;
import app.video.saver.ShareFileScanListener;
import app.video.saver.ShareHomeCallback;
import app.video.saver.ShareMainCallback;
import app.video.saver.ShareMediaScanListener;
import app.video.saver.ShareOuterScanListener;
import app.video.saver.ShareSaveTask;
import app.video.saver.ShareStartClickListener;
import app.video.saver.ShareStopClickListener;
import app.video.saver.ShareThumbLoader;

import com.bumptech.glide.Glide;
import com.bradalio.newvideo.creator.R;
import com.bradalio.newvideo.creator.VideoApplication;
import com.bradalio.newvideo.creator.save.guard.SaverService;
import com.bradalio.newvideo.creator.utils.base.BaseActivity;
import com.bradalio.newvideo.creator.view.VideoSaveProgressView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Progress and share screen for a video save. SaverService sends progress as broadcasts,
 * ConvertReceiver forwards them to ProgressHandler on the main thread, and when saving ends the
 * share panel replaces the progress layout.
 */
public class ShareActivity extends BaseActivity {
    public TextView shareTipText;
    public TextView percentText;
    public TextView titleText;
    public VideoSaveProgressView saveProgressView;
    public ImageView thumbnail;
    public FrameLayout sharePanel;
    public RelativeLayout progressLayout;
    public String videoPath;
    public TextView fileNameText;
    public ConvertReceiver convertReceiver;
    public ProgressHandler progressHandler;

    public boolean saving = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        trackEvent("share");
        progressHandler = new ProgressHandler(this);
        findViewById(R.id.share_back).setOnClickListener(new ShareStartClickListener(this));
        findViewById(R.id.share_home_v).setOnClickListener(new ShareStopClickListener(this));
        // Posted so the save task runs on the main thread after onCreate returns, not inside it.
        getWindow().getDecorView().post(new ShareSaveTask(this));
    }
    @Override
    public void onDestroy(){
        super.onDestroy();
        // ProgressHandler may already have unregistered the receiver and cleared this field. The
        // null check keeps it from being unregistered twice, which would throw.
        if(this.convertReceiver != null){
            unregisterReceiver(this.convertReceiver);
            this.convertReceiver = null;
        }
        stopSaverService();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The back event is consumed once the dialog is shown; the dialog decides what happens.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            requestBack(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    public final void stopSaverService(){
        try {
            // The service is stopped only when it is listed as running. Any failure is logged and
            // ignored so onDestroy can complete.
            if (isServiceRunning(this, SaverService.ACTION_INTENT_RECEIVER)) {
                Intent intent = new Intent(getApplicationContext(), SaverService.class);
                stopService(intent);
            }
        }
        catch(Exception localException)
        {
            localException.printStackTrace();
        }
    }
    /**
     * Returns true if any running service's class name equals targetClassName. A null or empty
     * list gives false.
     */
    public boolean isServiceRunning(Context context, String targetClassName)
    {
        ActivityManager myManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> runningService = myManager.getRunningServices(Integer.MAX_VALUE);
        if ((runningService != null) && (runningService.size() > 0)) {
            for (int i = 0; i < runningService.size(); i++) {
                if (runningService.get(i).service.getClassName().equals(targetClassName)) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }
    public final void trackEvent(String where){
        try
        {
            AppUtils.logEvent(this, "CommonRate", "Share2EditOrHome", where);
            return;
        }
        catch (Exception localException)
        {
            localException.printStackTrace();
        }
    }
    public class ConvertReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent){
            // A missing state reads as -1.
            int state = intent.getIntExtra("state", -1);
            if (state == SaverService.INTENT_RECEIVER_STATE_DOING) {
                int step = intent.getIntExtra("step", 0);
                // Progress is clamped to 0..99 so a running save never sends a value above 100,
                // which ProgressHandler treats as finished. For example, a step of 100 is shown as
                // 99.
                if (step < 0) {
                    step = 0;
                }
                if (step >= 100) {
                    step = 99;
                }
                final Message message = new Message();
                message.arg1 = step;
                progressHandler.sendMessage(message);
                AppUtils.log("Saver", "save progress:" + step);
            } else if (state == SaverService.INTENT_RECEIVER_STATE_FINISHED) {
                // Only the first finish broadcast, while saving is still true, scans the file and
                // shows the result. Repeats are ignored.
                if(!saving) {
                    return;
                }
                saving = false;
                scanFileFor(ShareActivity.this, videoPath);
                final Message message = new Message();
                // 111 is above 100, which ProgressHandler reads as the finished signal.
                message.arg1 = 111;
                progressHandler.sendMessage(message);
                releaseScreenOn(ShareActivity.this);
            } else if (state != SaverService.INTENT_RECEIVER_STATE_STOPED && state != SaverService.INTENT_RECEIVER_STATE_STOPED_VIDEO_DESTROY && state != SaverService.INTENT_RECEIVER_STATE_STOPED_AUDIO_DESTROY && state != SaverService.INTENT_RECEIVER_STATE_STOPED_NO_VIDEO_DECODEC && state != SaverService.INTENT_RECEIVER_STATE_STOPED_NO_AUDIO_DECODEC) {
                if(state == SaverService.INTENT_RECEIVER_STATE_SERVER_FINISH){
                    saving = false;
                }
            } else {
                if(state != SaverService.INTENT_RECEIVER_STATE_STOPED_VIDEO_DESTROY && state != SaverService.INTENT_RECEIVER_STATE_STOPED_AUDIO_DESTROY && state != SaverService.INTENT_RECEIVER_STATE_STOPED_NO_VIDEO_DECODEC && state != SaverService.INTENT_RECEIVER_STATE_STOPED_NO_AUDIO_DECODEC){
                }
                // Every stop state ends saving and closes the screen without a result.
                saving = false;
                finish();
            }
        }
    };
    /**
     * Holds the activity weakly so queued messages don't keep a destroyed activity alive. Messages
     * that arrive after it is collected are dropped.
     */
    public static class ProgressHandler extends Handler {
        public WeakReference<ShareActivity> activityRef;
        public ProgressHandler(ShareActivity activity) {
            activityRef = new WeakReference<>(activity);
        }
        @Override
        public void handleMessage(Message message) {
            ShareActivity activity = activityRef.get();
            if(activity == null) {
                return;
            }
            boolean finish = false;
            int step = message.arg1;
            // Any positive step marks saving as started, including the finished value.
            if (step > 0){
                activity.showSavingStarted();
            }
            // Above 100 means finished: the result is shown once, the rate dialog may be offered,
            // then the receiver is unregistered and the service stopped. Steps up to 100 only
            // update the progress display.
            if(step > 100){
                showResult(activity);
                finish = true;
                try {
                    Application app = activity.getApplication();
                    if(app instanceof VideoApplication) {
                        // A cache manager is present only when the editor runs inside the
                        // recorder app; only then may the rate dialog show.
                        CacheConfig manager = ((VideoApplication) app).getCacheManager();
                        if(manager != null){
                            try {
                                String rate = AppUtils.getPrefString(activity, "rate_prefs", "rate_or_feedback");
                                // The dialog is considered only while the stored rate_or_feedback
                                // value is empty.
                                if(TextUtils.isEmpty(rate)) {
                                    RateChecker checker = new RateChecker(false);
                                    checker.showRateDialogIfNeeded(activity);
                                }
                            } catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else{
                updateProgress(activity, step);
            }
            if (finish){
                try{
                    // Unregistering here stops later broadcasts from reaching the activity.
                    // Clearing the field keeps onDestroy from unregistering it again.
                    if (getConvertReceiver(activity) != null) {
                        activity.unregisterReceiver(getConvertReceiver(activity));
                        setConvertReceiver(activity, (ConvertReceiver)null);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                stopSaver(activity);
            }
            super.handleMessage(message);
        }

    }
    /**
     * Sends the saved video to one package. Nothing happens for an empty package name, a null path
     * or a missing file. A toast is shown if the package is not installed.
     */
    public void shareToApp(String packageName){
        if(packageName == null || packageName.length() <= 0) {
            return;
        }
        String outFile = videoPath;
        if (outFile == null) {
            return;
        }
        File file = new File(outFile);
        if (!file.exists()) {
            return;
        }
        PackageInfo packageInfo = null;
        try {
            packageInfo = getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e) {
        }
        if(packageInfo == null) {
            Toast.makeText(this, R.string.app_not_installed, Toast.LENGTH_SHORT).show();
            return;
        }
        try {

            // Inserting the path into the MediaStore yields a content Uri to share. If insert
            // returns null, the file is scanned and the listener carries on. If insert throws,
            // nothing is shared.
            ContentValues values = new ContentValues(1);
            values.put("_data", file.getAbsolutePath());
            Uri uri = getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            if (uri != null) {
                sendVideoToApp(packageName, uri);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        try {
            MediaScannerConnection.scanFile(getApplicationContext(), new String[]{videoPath}, null, new ShareFileScanListener(this, packageName));
        } catch (Exception e) {
        }
    }

    private class InstagramClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            shareToApp(AppPackages.instagramPackage);
        }
    }
    private class FacebookClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            shareToApp(AppPackages.messengerPackage);
        }
    }
    private class YoutubeClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            File file = new File(getVideoPath(ShareActivity.this));
            if (!file.exists()) {
                return;
            }
            shareToApp(AppPackages.youtubePackage);
        }
    }
    public class ShareSaveTaskHolder implements View.OnClickListener{
        public final ShareActivity activity = ShareActivity.this;

        @Override
        public void onClick(View v) {
            String outFile = getVideoPath(ShareActivity.this);
            if (outFile == null) {
                return;
            }
            File file = new File(getVideoPath(ShareActivity.this));
            if (!file.exists()) {
                return;
            }
            try
            {
                ContentValues values = new ContentValues(1);
                values.put("_data", file.getAbsolutePath());
                Uri uri = getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                if (uri != null){
                    sendVideoFor(ShareActivity.this, uri);
                    return;
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                return;
            }
            try {
                MediaScannerConnection.scanFile(getApplicationContext(), new String[]{getVideoPath(ShareActivity.this)},
                        null, new ShareOuterScanListener(this));
            } catch (Exception e) {
            }
        }
    }
    public static String setVideoPath(ShareActivity activity, String videoPath){
        activity.videoPath = videoPath;
        return videoPath;
    }
    /**
     * Opens the saved video in a viewer. It does nothing while saving, or when there is no path or
     * no file.
     */
    public static void shareVideoFile(ShareActivity activity)
    {
        if (activity.saving) {
            return;
        }
        String videoPath = activity.videoPath;
        if (videoPath == null) {
            return;
        }
        File file = new File(videoPath);
        if (!file.exists()) {
            return;
        }
        try {
            ContentValues values = new ContentValues(1);
            values.put("_data", file.getAbsolutePath());
            Uri uri = activity.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            if (uri != null){
                viewVideoFor(activity, uri);
                return;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return;
        }
        try {
            MediaScannerConnection.scanFile(activity.getApplicationContext(), new String[]{activity.videoPath},
                    null, new ShareMediaScanListener(activity));
        } catch (Exception e) {
        }
    }
    /**
     * Swaps the progress layout for the share panel and loads the thumbnail. If the file is
     * missing, it returns before the title text and share button listeners are set.
     */
    public static void showResult (ShareActivity activity)
    {
        activity.progressLayout.setVisibility(View.GONE);
        activity.sharePanel.setVisibility(View.VISIBLE);
        File file = new File(activity.videoPath);
        if (!file.exists()) {
            return;
        }
        try {
            ContentValues values = new ContentValues(1);
            values.put("_data", file.getAbsolutePath());
            Uri uri = activity.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            if (uri != null) {
                Glide.with(activity).load(uri).into(activity.thumbnail);
            } else {
                // no media store entry: scan the file instead
                try {
                    MediaScannerConnection.scanFile(activity.getApplicationContext(), new String[]{activity.videoPath}, null, new ShareThumbLoader(activity));
                } catch (Exception e) {
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The file name is the part after the last '/', e.g. "/sdcard/Movies/a.mp4" gives "a.mp4".
        // A path with no '/' is used whole.
        String fileName = activity.videoPath.substring(activity.videoPath.lastIndexOf('/') + 1);
        String title = activity.getResources().getString(R.string.share_to) + " : " + activity.getResources().getString(R.string.app_name ) + "/\n" + fileName;

        activity.shareTipText.setText(title);

        activity.findViewById(R.id.share_instagram).setOnClickListener(activity.new InstagramClickListener());
        activity.findViewById(R.id.share_facebook).setOnClickListener(activity.new FacebookClickListener());
        activity.findViewById(R.id.share_youtube).setOnClickListener(activity.new YoutubeClickListener());
        activity.findViewById(R.id.share_more).setOnClickListener(activity.new ShareSaveTaskHolder());

    }
    /**
     * The share panel is made INVISIBLE rather than GONE, so it keeps its space in the layout
     * while progress shows.
     */
    public static void  updateProgress(ShareActivity activity, int progress){
        activity.progressLayout.setVisibility(View.VISIBLE);
        activity.sharePanel.setVisibility(View.INVISIBLE);
        activity.saveProgressView.setCurrent(progress);
        activity.percentText.setText(progress + "%");
        activity.titleText.setText("Save Video：" + progress + "%");
        try {
            // A failure building the label leaves the file name text unchanged, but the progress
            // above is still updated.
            String fileName = activity.videoPath.substring(activity.videoPath.lastIndexOf('/') + 1);
            String title = activity.getResources().getString(R.string.share_to) + " : " + activity.getResources().getString(R.string.app_name ) + "/\n" + fileName;
            activity.fileNameText.setText(title);
        } catch(Exception localException) {
            localException.printStackTrace();
        }
    }
    public static void viewVideoFor(ShareActivity activity, Uri videoUri) {
        activity.viewVideo(videoUri);
    }

    public static void sendVideoFor(ShareActivity activity, Uri videoUri) {
        activity.sendVideo(videoUri);
    }
    public static void scanFileFor(ShareActivity activity, String videoPath) {
        activity.scanMediaFile(videoPath);
    }
    public static void sendVideoToAppFor(ShareActivity activity, String packageName, Uri videoUri) {
        activity.sendVideoToApp(packageName, videoUri);
    }
    public static void trackEventFor(ShareActivity activity, String where) {
        activity.trackEvent(where);
    }

    public static void stopSaver(ShareActivity activity) {
        activity.stopSaverService();
    }

    public static String getVideoPath(ShareActivity activity) {
        return activity.videoPath;
    }
    /**
     * Keeps the screen on while saving runs; the finished step comes after saving ended and
     * releaseScreenOn, so it leaves the screen free.
     */
    public final void showSavingStarted() {
        if (saving) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * Called when saving finishes. While the flag is set, the screen stays on.
     */
    public static void releaseScreenOn(ShareActivity activity){
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
    public static boolean isSaving(ShareActivity activity) {
        return activity.saving;
    }
    public static boolean setSaving(ShareActivity activity, boolean saving) {
        activity.saving = saving;
        return activity.saving;
    }
    /**
     * The dialog text and callback differ depending on whether a save is still running.
     */
    public static void requestHome(ShareActivity activity) {
        if(activity.saving){
            new DeleteDraftDialog(new ShareHomeCallback(activity), activity, "Saving, are you sure to return to the homepage?").show();
        }
        else {
            new DeleteDraftDialog(new ShareMainCallback(activity), activity, "Are you sure to return to the homepage?").show();
        }
    }

    public static void requestBack(ShareActivity activity) {
        activity.showBackDialog();
    }
    public final void showBackDialog(){
        if (this.saving) {
            new DeleteDraftDialog(new ShareBackCallback(this), this, "Saving,are you sure to back?").show();
        } else {
            new DeleteDraftDialog(new ShareExitCallback(this), this, "Are you sure to back?").show();
        }
    }

    public final void viewVideo(Uri videoUri) {
        if (videoUri == null) {
            return;
        }
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setDataAndType(videoUri, "video/*");
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public final void sendVideo(Uri videoUri) {
        try {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM, videoUri);
            // A null package leaves the intent open to any app that can receive it. This is the
            // only difference from sendVideoToApp.
            shareIntent.setPackage(null);
            shareIntent.setType("video/mp4");
            shareIntent.putExtra(Intent.EXTRA_TITLE, "Share Video");
            shareIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.app_name));
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);;
            startActivity(shareIntent);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    public final void sendVideoToApp(String packageName, Uri videoUri) {
        try {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM, videoUri);
            shareIntent.setPackage(packageName);
            shareIntent.setType("video/mp4");
            shareIntent.putExtra(Intent.EXTRA_TITLE, "Share Video");
            shareIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.app_name));
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);;
            startActivityForResult(shareIntent,10001);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    public final void scanMediaFile(String videoPath) {
        try {
            // Scans with no callback. Any failure, including Errors, is swallowed because
            // Throwable is caught.
            MediaScannerConnection.scanFile(this, new String[]{videoPath}, null, null);
        } catch (Throwable e){
        }
    }
    public static RelativeLayout setProgressLayout(ShareActivity activity,RelativeLayout progressLayout) {
        activity.progressLayout = progressLayout;
        return activity.progressLayout;
    }
    public static ProgressHandler getProgressHandler(ShareActivity activity) {
        return activity.progressHandler;
    }
    public static TextView setShareTipText(ShareActivity activity,TextView shareTipText) {
        activity.shareTipText = shareTipText;
        return activity.shareTipText;
    }
    public static VideoSaveProgressView setSaveProgressView(ShareActivity activity,VideoSaveProgressView saveProgressView) {
        activity.saveProgressView = saveProgressView;
        return activity.saveProgressView;
    }
    public static TextView setTitleText(ShareActivity activity,TextView titleText) {
        activity.titleText = titleText;
        return activity.titleText;
    }
    public static FrameLayout setSharePanel(ShareActivity activity,FrameLayout sharePanel) {
        activity.sharePanel = sharePanel;
        return activity.sharePanel;
    }
    public static TextView setPercentText(ShareActivity activity,TextView percentText) {
        activity.percentText = percentText;
        return activity.percentText;
    }
    public static ImageView setThumbnail(ShareActivity activity,ImageView thumbnail) {
        activity.thumbnail = thumbnail;
        return activity.thumbnail;
    }
    public static ImageView getThumbnail(ShareActivity activity) {
        return activity.thumbnail;
    }
    public static TextView setFileNameText(ShareActivity activity,TextView fileNameText) {
        activity.fileNameText = fileNameText;
        return activity.fileNameText;
    }
    public static ConvertReceiver getConvertReceiver(ShareActivity activity) {
        return activity.convertReceiver;
    }
    public static ConvertReceiver setConvertReceiver(ShareActivity activity,ConvertReceiver convertReceiver) {
        activity.convertReceiver = convertReceiver;
        return activity.convertReceiver;
    }
    /**
     * Any existing receiver is unregistered before a new one is registered, so at most one
     * ConvertReceiver listens for SaverService broadcasts.
     */
    public static void registerSaveReceiver(ShareActivity activity) {
        if (activity.convertReceiver != null) {
            activity.unregisterReceiver(activity.convertReceiver);
            activity.convertReceiver = null;
        }
        IntentFilter filter = new IntentFilter();
        activity.convertReceiver = activity.new ConvertReceiver();

        filter.addAction(SaverService.ACTION_INTENT_RECEIVER);
        activity.registerReceiver(activity.convertReceiver, filter);
    }
}
