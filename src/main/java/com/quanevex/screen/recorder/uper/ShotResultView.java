/*
 * Shows a floating panel after a screenshot, with a thumbnail and share, edit, delete and view
 * buttons. The image is passed in through the static pendingResult slot, which the constructor
 * reads and clears, so it must be set before the view is built. show adds the view to a
 * WindowManager as a full-width window at the top-left. Attaching starts a three-second
 * ShotResultHider, and detaching cancels it and drops the image. A tap cancels that timer, clears
 * the shown flag in FloatManager, then starts the chosen action; removeFromWindow takes the view
 * back out.
 */
package com.quanevex.screen.recorder.uper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.database.image.ImageItem;
import app.floatwindow.FileSharer;
import app.floatwindow.FloatManager;
import app.floatwindow.MediaUtils;
import app.floatwindow.widget.FloatWidget;
import app.recorder.tool.ShotResultHider;
import app.recorder.util.RecorderUtils;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;
import com.quanevex.screen.recorder.R;
import com.quanevex.screen.recorder.ui.activity.ImageDeleteActivity;
import com.quanevex.screen.recorder.ui.activity.ImagePreActivity;
import com.quanevex.screen.recorder.ui.activity.MainActivity;
import com.bradalio.newvideo.creator.VideoMainActivity;
import com.bradalio.newvideo.creator.picker.MediaPickerActivity;
import com.bradalio.newvideo.creator.play.BaseMedia;

import java.io.File;
import java.util.List;

public class ShotResultView extends FrameLayout implements FloatWidget {
    /**
     * Created with the no-argument constructor, so it posts to the Looper of the thread that built
     * this view.
     */
    public Handler handler = new Handler();
    public int statusBarHeight;
    public Runnable hideRunnable;
    /**
     * Static hand-off slot that the next constructed view takes its image from.
     */
    public static ImageItem pendingResult;
    public ImageItem result;
    public static boolean navigationBarShown;

    public ShotResultView(Context context) {
        super(context);
        init(context);
    }

    public ShotResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ShotResultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public final void init(Context context) {
        // The slot is read and then cleared, so a later view cannot pick up the same image. If it
        // was never set, result is null and the thumbnail load below throws inside its try.
        result = pendingResult;
        pendingResult = null;
        statusBarHeight = BarUtils.getStatusBarHeight();
        LayoutInflater.from(context).inflate(R.layout.float_shot_result_view, this, true);
        findViewById(R.id.tv_share).setOnClickListener(this::onClick);
        findViewById(R.id.tv_edit).setOnClickListener(this::onClick);
        findViewById(R.id.tv_delete).setOnClickListener(this::onClick);
        findViewById(R.id.tv_view).setOnClickListener(this::onClick);

        try {
            // ARGB color with alpha 0xCC out of 0xFF, so the dark background stays slightly
            // see-through.
            setBackgroundColor(0xcc1c1c1c);
            // The content is pushed below the status bar only while the static navigationBarShown
            // flag is false.
            if(!navigationBarShown) {
                setPadding(0, statusBarHeight, 0, 0);
            }
        }catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            ImageView iv = findViewById(R.id.iv_thumb);
            Glide.with(context).load(result.path).into(iv);
        }catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    public void show(WindowManager windowManager) {
        // Returning when a parent already exists keeps the view from being added twice;
        // WindowManager rejects a view that is already attached.
        if(getParent() != null) {
            return;
        }
        Context context = getContext();
        if(context == null) {
            return;
        }
        WindowManager.LayoutParams params = RecorderUtils.createFloatParams(getContext());
        if(windowManager != null) {
            params.gravity = Gravity.TOP|Gravity.START;
            // -1 is MATCH_PARENT, so the panel spans the full screen width.
            params.width = -1;
            params.windowAnimations = R.style.FloatScaleAnimation;
            windowManager.addView(this, params);
        }
    }
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The timer is scheduled only once per attachment, and detaching nulls it. For example,
        // attach at t=0 leads to a hide at t=3000 ms unless a tap or detach cancels it first.
        if(hideRunnable == null) {
            hideRunnable = new ShotResultHider(this);
            handler.postDelayed(hideRunnable, 3000);
        }
        try {
            RecorderUtils.reportEventValue("screenShotResult","screenShotResult","show");
        }catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(hideRunnable != null) {
            handler.removeCallbacks(hideRunnable);
            hideRunnable = null;
        }
        result = null;
    }

    public final void onClick(View view) {
        // Cancelling first keeps the panel from hiding itself while the chosen action is being
        // started.
        if(hideRunnable != null) {
            handler.removeCallbacks(hideRunnable);
            hideRunnable = null;
        }
        FloatManager.Holder.instance.setShotResultShown(false);
        int id = view.getId();
        if(id == R.id.tv_share) {
            try {
                // Each branch reports its analytics event after the action inside the same try. If
                // the action throws, the event is skipped and only the stack trace is printed.
                FileSharer.share(new File(result.path), true);
                RecorderUtils.reportEventValue("screenShotResult","screenShotResult","share");
            }catch (Exception ex) {
                ex.printStackTrace();
            }

        } else if(id == R.id.tv_edit) {
            try {
                // The picker's result list is reset, and this screenshot is added as its only new
                // entry before the editor opens.
                List<BaseMedia> mediaList = MediaPickerActivity.resetResultMedia();
                Utils.getApp();
                mediaList.add(MediaUtils.createImageMedia(result));
                // Both activities start as one stack, so the editor opens on top of MainActivity
                // and Back returns there.
                ActivityUtils.startActivities(new Intent[]{
                        new Intent(Utils.getApp(), MainActivity.class),
                        new Intent(Utils.getApp(), VideoMainActivity.class)});
                RecorderUtils.reportEventValue("screenShotResult","screenShotResult","edit");

            }catch (Exception ex) {
                ex.printStackTrace();
            }

        } else if(id == R.id.tv_delete) {
            try {
                // The image is handed over through a static field because the Intent carries no
                // extras.
                ImageDeleteActivity.pendingImage = result;
                ActivityUtils.startActivity(new Intent(Utils.getApp(), ImageDeleteActivity.class));
                RecorderUtils.reportEventValue("screenShotResult","screenShotResult","delete");
            }catch (Exception ex) {
                ex.printStackTrace();
            }
        }else if (id == R.id.tv_view) {
            try {
                ImagePreActivity.pendingImage = result;
                // MainActivity is placed under the preview, in the same way as the edit branch.
                ActivityUtils.startActivities(new Intent[]{
                        new Intent(Utils.getApp(), MainActivity.class),
                        new Intent(Utils.getApp(), ImagePreActivity.class)});
                RecorderUtils.reportEventValue("screenShotResult","screenShotResult","view");
            }catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }

    @Override
    public void removeFromWindow(WindowManager windowManager) {
        // A view that was never added or is already removed needs no work.
        if(getParent() == null) {
            return;
        }
        if(windowManager != null) {
            if(getContext() instanceof Activity) {
                //remove immediately when popup context is activity.
                windowManager.removeViewImmediate(this);
            }else {
                windowManager.removeView(this);
            }

        }
    }

    @Override
    public String getFloatType() {
        // A fixed tag that identifies this kind of floating widget.
        return "float_shot_result";
    }
}
