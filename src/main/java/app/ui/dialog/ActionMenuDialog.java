/*
 * Builds the video list filter menu, where each of seven menu rows maps to one time-range object
 * passed to the caller's callback. The constructor wires every row to onOptionClick and registers
 * a VideoListDismissListener that resets the owning fragment's menu state. The callback must be
 * assigned before a row is tapped, and it must be a VideoListLoadListener because every branch
 * casts to that type.
 */
package app.ui.dialog;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.floatwindow.AllTimeRange;
import app.floatwindow.HalfMonthRange;
import app.floatwindow.Last30DaysRange;
import app.floatwindow.Last7DaysRange;
import app.floatwindow.ThisMonthRange;
import app.floatwindow.TodayRange;
import app.floatwindow.YesterdayRange;
import app.setting.permission.VideoListLoadListener;

import com.quanevex.screen.recorder.R;
import com.quanevex.screen.recorder.base.BaseDialogFragment;

/**
 * @see VideoListLoadListener
 */
public final class ActionMenuDialog extends BaseDialogFragment.Builder<ActionMenuDialog> {

    /**
     * Set by the caller after construction; when it is null, taps only close the menu.
     */
    public ActionMenuCallback callback;

    public ActionMenuDialog(FragmentActivity activity) {
        super(activity);
        setLayoutRes(R.layout.layout_video_show_list_dialog);
        setCancelable(true);
        // 点击外部消失
        canceledOnTouchOutside = true;
        // Builder fields take effect only on later creation, so a dialog that already exists is
        // updated directly; touch-outside dismissal is applied only while the dialog is
        // cancelable.
        if (isCreated() && cancelable) {
            dialog.setCanceledOnTouchOutside(true);
        }
        // The back key does not dismiss, both for a dialog created later and for one that already
        // exists.
        backDismiss = false;
        if (isCreated()) {
            dialog.setBackDismiss(false);
        }
        setTitleRes(R.string.filter_title);

        findView(R.id.menu_today).setOnClickListener(this::onOptionClick);
        findView(R.id.menu_yesterday).setOnClickListener(this::onOptionClick);
        findView(R.id.menu_last_seven_day).setOnClickListener(this::onOptionClick);
        findView(R.id.menu_last_thirty_day).setOnClickListener(this::onOptionClick);
        findView(R.id.menu_this_month).setOnClickListener(this::onOptionClick);
        findView(R.id.menu_last_half_month).setOnClickListener(this::onOptionClick);
        findView(R.id.menu_all_video).setOnClickListener(this::onOptionClick);
        setListener(new VideoListDismissListener(this));
    }

    /**
     * Dismisses first, so the menu closes even when no callback is set or the view id matches no
     * case. Each case builds a fresh range; for example, tapping menu_today calls onAction with a
     * new TodayRange.
     */
    public final void onOptionClick(View view) {
        fragment.dismissAllowingStateLoss();
        if (callback == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.menu_today: {
                TodayRange today = new TodayRange();
                ((VideoListLoadListener) callback).onAction(today);
                break;
            }
            case R.id.menu_yesterday: {
                YesterdayRange yesterday = new YesterdayRange();
                ((VideoListLoadListener) callback).onAction(yesterday);
                break;
            }
            case R.id.menu_last_seven_day: {
                Last7DaysRange lastSevenDay = new Last7DaysRange();
                ((VideoListLoadListener) callback).onAction(lastSevenDay);
                break;
            }
            case R.id.menu_last_thirty_day: {
                Last30DaysRange lastThirtyDay = new Last30DaysRange();
                ((VideoListLoadListener) callback).onAction(lastThirtyDay);
                break;
            }
            case R.id.menu_this_month: {
                ThisMonthRange thisMonth = new ThisMonthRange();
                ((VideoListLoadListener) callback).onAction(thisMonth);
                break;
            }
            case R.id.menu_last_half_month: {
                HalfMonthRange lastHalfMonth = new HalfMonthRange();
                ((VideoListLoadListener) callback).onAction(lastHalfMonth);
                break;
            }
            case R.id.menu_all_video: {
                AllTimeRange allTime = new AllTimeRange();
                ((VideoListLoadListener) callback).onAction(allTime);
                break;
            }
        }
    }
}
