/*
 * Shows one onboarding page with an optional top text, an optional animated gif and an optional
 * bottom text. Each is passed as a resource id in the arguments, and zero means absent.
 * newInstance packs the ids, and initViews reads them back and loads the gif with Glide. The
 * resume observer and the tap handler share the gifDrawable field and do nothing until a drawable
 * has been stored through setGifDrawable. onDestroy unregisters the observer.
 */
package com.quanevex.screen.recorder.ui.fragment;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import app.setting.permission.GuideGifListener;
import recorder.settings.ResolutionOption;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.quanevex.screen.recorder.R;
import com.quanevex.screen.recorder.base.BaseFragment;

public class GuideFragment extends BaseFragment {

    public ImageView gifView;
    public TextView topTextView;
    public TextView bottomTextView;
    public int gifResId;
    public int topTextResId;
    public int bottomTextResId;
    public GifDrawable gifDrawable;
    public LifecycleObserver lifecycleObserver;

    /**
     * These static accessors let code outside the class read or store the drawable that the resume
     * observer and the tap handler restart.
     */
    public static void setGifDrawable(GuideFragment fragment, GifDrawable gifDrawable) {
        fragment.gifDrawable = gifDrawable;
    }

    public static GifDrawable getGifDrawable(GuideFragment fragment) {
        return fragment.gifDrawable;
    }

    public static GuideFragment newInstance(ResolutionOption option) {

        // A guide page travels as a ResolutionOption(label, top text, gif, bottom text).
        Bundle args = new Bundle();
        // The option's width carries the top text id, frameRate the bottom text id and height the
        // gif id. These keys must match the ones read back in initViews.
        args.putInt("tvResTop", option.width);
        args.putInt("tvResBottom", option.frameRate);
        args.putInt("gif", option.height);
        GuideFragment fragment = new GuideFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViews() {
        gifView = rootView.findViewById(R.id.gif_view);
        topTextView = rootView.findViewById(R.id.text_top);
        bottomTextView = rootView.findViewById(R.id.text_bottom);

        Bundle data = getArguments();
        // getInt returns 0 for a missing key, and the checks below treat 0 as absent. A page with
        // no gif therefore gets no observer, no Glide load and no click handler.
        if (data != null) {
            topTextResId = data.getInt("tvResTop");
            bottomTextResId = data.getInt("tvResBottom");
            gifResId = data.getInt("gif");
        }

        if (topTextResId != 0) {
            topTextView.setText(topTextResId);
        }

        if (bottomTextResId != 0) {
            bottomTextView.setText(bottomTextResId);
        }

        if (gifResId != 0) {
            // The null check stops a second initViews call from adding a duplicate observer.
            if (lifecycleObserver == null) {
                // Restart the gif whenever the fragment resumes
                lifecycleObserver = new LifecycleEventObserver() {
                    @Override
                    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                        if (gifDrawable != null && event == Lifecycle.Event.ON_RESUME) {
                            gifDrawable.start();
                        }
                    }
                };
                getLifecycle().addObserver(lifecycleObserver);
            }

            RequestBuilder<GifDrawable> requestBuilder = Glide.with(context).asGif().load(gifResId);
            // listener replaces earlier request listeners, so GuideGifListener is the only one this
            // request calls.
            requestBuilder = requestBuilder.listener(new GuideGifListener(this));
            requestBuilder.into(gifView);
            // A tap restarts the gif only when it has stopped, so tapping during playback changes
            // nothing.
            gifView.setOnClickListener(v -> {
                if (gifDrawable != null && !gifDrawable.isRunning()) {
                    gifDrawable.start();
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The observer is removed and the field cleared, so a later initViews on the same instance
        // would register a fresh one.
        if (lifecycleObserver != null) {
            getLifecycle().removeObserver(lifecycleObserver);
            lifecycleObserver = null;

        }
    }

    @Override
    public void initData() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_guide;
    }
}
