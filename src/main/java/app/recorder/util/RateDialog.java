/*
 * A transparent rating dialog with five star buttons, a close button and one text row that acts as
 * either a feedback or a rate button. After onCreate sizes the window, a posted SlideInTask slides
 * a panel whose listener plays a five-star cascade, then fades the panel and dim view and empties
 * the stars. Tapping a star empties the stars after it, sets the row's text and replays the
 * cascade up to that star. The row then opens a feedback email for 1–4 stars or the store listing
 * for 5. Timed steps run through the shared Handler and the task classes, which use the static
 * accessors.
 */
package app.recorder.util;

import com.quanevex.screen.recorder.R;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import app.floatwindow.ScreenUtil;

import com.umeng.analytics.MobclickAgent;

public class RateDialog extends Dialog implements View.OnClickListener{

	/**
	 * Host context: dismissSafely checks it for a finishing or destroyed Activity, and it starts
	 * the feedback and store intents.
	 */
	public Context context;

    public RateDialog(@NonNull Context context) {
        super(context, R.style.DialogTransparent);
        this.context = context;
    }

	/**
	 * These views stay null until onCreate runs; showStars and the reveal tasks rely on onCreate
	 * having run first.
	 */
	public ImageView star1;
	public ImageView star2;
	public ImageView star3;
	public ImageView star4;
	public ImageView star5;
    public View dimView;
    public View slidingPanel;
	public TextView messageText;
	public View feedbackRow;
    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * constructs the dialog.
     */
    public Handler handler = new Handler();
    /**
     * One task instance per star is reused by every showStars call; each post schedules another
     * run of that same object.
     */
    public Runnable revealStar1Task = new RevealStar1Task(this);
    public Runnable revealStar2Task = new RevealStar2Task(this);
    public Runnable revealStar3Task = new RevealStar3Task(this);
    public Runnable revealStar4Task = new RevealStar4Task(this);
    public Runnable revealStar5Task = new RevealStar5Task(this);

    /**
     * Starts the slide-in animation of the sliding panel
     */
    public final void slideInPanel() {
        // The panel moves 156 dp to the right over 687 ms and stays there because of setFillAfter.
        // Its listener drives the star cascade and the final fade.
        final int distanceDp = 156;
        TranslateAnimation slideAnim = new TranslateAnimation(0, ScreenUtil.dp2px(
                getContext(), distanceDp), 0, 0);
        slideAnim.setDuration(687);
        slideAnim.setFillAfter(true);
        slidingPanel.setAnimation(slideAnim);
        slideAnim.setAnimationListener(new SlideAnimationListener(this));
        slideAnim.start();
    }

	/**
	 *	精灵点击动画
	 */
	public final void pulseStar(ImageView star, long luration) {
		// Scale goes 0.9 → 1.2 → 1.0 on both axes over the given duration. Meanwhile the image
		// switches at once to the solid star at full opacity, undoing the fade from flashStars.
		ObjectAnimator anim1 = ObjectAnimator.ofFloat(star, "scaleX", 0.9f, 1.2f, 1.0f);
		ObjectAnimator anim2 = ObjectAnimator.ofFloat(star, "scaleY", 0.9f, 1.2f, 1.0f);
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playTogether(anim1, anim2);
		animatorSet.setDuration(luration);
		animatorSet.start();
		star.setImageResource(R.drawable.recorder_star_solid_28px);
		star.setAlpha(1f);
	}

	/**
	 *	精灵闪烁动画
	 */
	public final void flashStars(long luration, ImageView... stars) {
		if (stars == null || stars.length == 0) return;
		for (ImageView s : stars) {
			// star1 fades out and back in; every other star fades to 0 and stays hidden until its
			// reveal task restores alpha 1.
			if (s != star1) {
				ObjectAnimator.ofFloat(s, "alpha", new float[]{1, 0}).setDuration(luration).start();
			} else {
				ObjectAnimator.ofFloat(s, "alpha", new float[]{1, 0, 1}).setDuration(luration).start();
			}
		}
	}

	/**
	 *	星星点击显示
	 */
    public final void showStars(int type) {
        // Reveals start after the 186 ms flash and follow 62 ms apart, so for 5 stars the pulses
        // begin at 186, 248, 310, 372 and 434 ms. Any type outside 1–4, such as 0 or 7, takes the
        // five-star branch.
        long aniTime = 186;
        long switchTime = 62;
        if (type == 1) {//1星
            flashStars(aniTime, star1);
			handler.postDelayed(revealStar1Task, aniTime);
        } else if (type == 2) {//2星
			flashStars(aniTime, star1, star2);
			handler.postDelayed(revealStar1Task, aniTime);
			handler.postDelayed(revealStar2Task, aniTime + switchTime);
		} else if (type == 3) {//3星
			flashStars(aniTime, star1, star2, star3);
			handler.postDelayed(revealStar1Task, aniTime);
			handler.postDelayed(revealStar2Task, aniTime + switchTime);
			handler.postDelayed(revealStar3Task, aniTime + switchTime * 2);
		} else if (type == 4) {//4星
			flashStars(aniTime, star1, star2, star3, star4);
			handler.postDelayed(revealStar1Task, aniTime);
			handler.postDelayed(revealStar2Task, aniTime + switchTime);
			handler.postDelayed(revealStar3Task, aniTime + switchTime * 2);
			handler.postDelayed(revealStar4Task, aniTime + switchTime * 3);
		} else {//5星
			flashStars(aniTime, star1, star2, star3, star4, star5);
			handler.postDelayed(revealStar1Task, aniTime);
			handler.postDelayed(revealStar2Task, aniTime + switchTime);
			handler.postDelayed(revealStar3Task, aniTime + switchTime * 2);
			handler.postDelayed(revealStar4Task, aniTime + switchTime * 3);
			handler.postDelayed(revealStar5Task, aniTime + switchTime * 4);
		}
	}

	public final void slideDownView(View view) {
		// Returns at once for a view that is already visible; otherwise the view drops in from one
		// view-height above its place over 300 ms.
		if (view.getVisibility() == View.VISIBLE) return;
		view.setVisibility(View.VISIBLE);
		ObjectAnimator downTranslateAnim = ObjectAnimator.ofFloat(view, "translationY", new float[]{-view.getHeight(), 0});
		downTranslateAnim.setDuration(300);
		downTranslateAnim.start();
	}

    public final void dismissSafely() {
        // Dismissing through a finishing or destroyed Activity is skipped. isDestroyed exists only
        // from API 17, hence the version check.
        if (context instanceof Activity){
            // skip dismiss when the host activity is finishing or destroyed
            if (((Activity)context).isFinishing()) return;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            {
                if(((Activity)context).isDestroyed()) return;
            }
        }
        dismiss();
    }

    @Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.r_btn_close: {
            dismissSafely();
		} break;
		case R.id.r_feedback_or_rate: {
			// The row's text, set by the last star tapped, selects the action: the feedback string
			// means 1–4 stars, and anything else opens the store listing.
			if (messageText.getText().equals(context.getString(R.string.recorder_feedback))) {
                MobclickAgent.onEvent(context, "Rate", "fb");
				try {
                    FeedbackSender mFeedback = new FeedbackSender();
                    mFeedback.sendFeedbackEmail(context);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The dialog closes whether or not the mail intent started.
                    dismissSafely();
                }
			} else {
                MobclickAgent.onEvent(context, "Rate", "rate");
                try {
                    // A missing store app makes startActivity throw, which shows a toast instead.
                    // Either way, the don't-show-again flag is set and the dialog closes.
                    context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + context.getPackageName())));
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context,
                        "No Play Store installed on device", Toast.LENGTH_SHORT).show();
                } finally {
                    RecorderUtils.setDontShowAgain(context);
                    dismissSafely();
                }
			}
		} break;
		case R.id.r_star1: {
            MobclickAgent.onEvent(context, "Rate", "1s");
			messageText.setText(R.string.recorder_feedback);
			messageText.setVisibility(View.VISIBLE);
			// Stars after the tapped one are emptied, so only star 1 ends up solid once its reveal
			// task runs.
			star2.setImageResource(R.drawable.recorder_star_empty_28px);
			star3.setImageResource(R.drawable.recorder_star_empty_28px);
			star4.setImageResource(R.drawable.recorder_star_empty_28px);
			star5.setImageResource(R.drawable.recorder_star_empty_28px);
			slideDownView(feedbackRow);
			showStars(1);
		} break;
		case R.id.r_star2: {
            MobclickAgent.onEvent(context, "Rate", "2s");
			messageText.setText(R.string.recorder_feedback);
			messageText.setVisibility(View.VISIBLE);
			star3.setImageResource(R.drawable.recorder_star_empty_28px);
			star4.setImageResource(R.drawable.recorder_star_empty_28px);
			star5.setImageResource(R.drawable.recorder_star_empty_28px);
			slideDownView(feedbackRow);
			showStars(2);
		} break;
		case R.id.r_star3: {
            MobclickAgent.onEvent(context, "Rate", "3s");
			messageText.setText(R.string.recorder_feedback);
			messageText.setVisibility(View.VISIBLE);
			star4.setImageResource(R.drawable.recorder_star_empty_28px);
			star5.setImageResource(R.drawable.recorder_star_empty_28px);
			slideDownView(feedbackRow);
			showStars(3);
		} break;
		case R.id.r_star4: {
            MobclickAgent.onEvent(context, "Rate", "4s");
			messageText.setText(R.string.recorder_feedback);
			messageText.setVisibility(View.VISIBLE);
			star5.setImageResource(R.drawable.recorder_star_empty_28px);
			slideDownView(feedbackRow);
			showStars(4);
		} break;
		case R.id.r_star5: {
            MobclickAgent.onEvent(context, "Rate", "5s");
			// Only five stars switch the row to the rate text; stars 1–4 all set the feedback
			// text.
			messageText.setText(R.string.recorder_rate);
			messageText.setVisibility(View.VISIBLE);
			slideDownView(feedbackRow);
			showStars(5);
		} break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        View content = View.inflate(context, R.layout.recorder_alert_rate, null);

		star1 = (ImageView)content.findViewById(R.id.r_star1);
		star1.setOnClickListener(this);
		star2 = (ImageView)content.findViewById(R.id.r_star2);
		star2.setOnClickListener(this);
		star3 = (ImageView)content.findViewById(R.id.r_star3);
		star3.setOnClickListener(this);
		star4 = (ImageView)content.findViewById(R.id.r_star4);
		star4.setOnClickListener(this);
		star5 = (ImageView)content.findViewById(R.id.r_star5);
		star5.setOnClickListener(this);
		feedbackRow = content.findViewById(R.id.r_feedback_or_rate);
		feedbackRow.setOnClickListener(this);
		// messageText and feedbackRow are the same view, so the clickable row is also the text
		// that onClick reads to pick the action.
		messageText = (TextView) feedbackRow;
        content.findViewById(R.id.r_btn_close).setOnClickListener(this);

        slidingPanel = content.findViewById(R.id.r_sliding_panel);
        dimView = content.findViewById(R.id.r_dim_view);

		setContentView(content);

        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        final int scaledWidthDp = 270;
        // Width is fixed at 270 dp, converted with the application context; the height is left as
        // the window attributes already hold it.
        wl.width = ScreenUtil.dp2px(context.getApplicationContext(), scaledWidthDp);
        window.setAttributes(wl);
        // Back presses and outside touches cannot close the dialog; only the close button or the
        // row's actions dismiss it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
		messageText.setVisibility(View.GONE);

        // Posting defers the slide until after onCreate returns, once the content view has been
        // set.
        new Handler().post(new SlideInTask(this));
	}

    /**
     * These static accessors let the separate task and listener classes call into the dialog and
     * reach its views.
     */
    public static void runSlideIn(RateDialog dialog) {
        dialog.slideInPanel();
    }

    public static View getDimView(RateDialog dialog) {
        return dialog.dimView;
    }

    public static View getSlidingPanel(RateDialog dialog) {
        return dialog.slidingPanel;
    }

    public static ImageView getStar1(RateDialog dialog) {
        return dialog.star1;
    }

    public static ImageView getStar2(RateDialog dialog) {
        return dialog.star2;
    }

    public static ImageView getStar3(RateDialog dialog) {
        return dialog.star3;
    }

    public static ImageView getStar4(RateDialog dialog) {
        return dialog.star4;
    }

    public static ImageView getStar5(RateDialog dialog) {
        return dialog.star5;
    }

    public static void showStarsFor(RateDialog dialog, int starCount) {
        dialog.showStars(starCount);
    }

    public static void pulseStarFor(RateDialog dialog, ImageView star, long ms) {
        dialog.pulseStar(star, ms);
    }
}
