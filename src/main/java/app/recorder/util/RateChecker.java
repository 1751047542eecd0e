/*
 * Decides whether to show the rating dialog, using string-valued preferences in the
 * "recorder_rate_prefs" store and counters from RecorderUtils. showRateDialogIfNeeded runs its
 * gates in order: a stored don't-show-again value, a show-mode rule chosen by isEveryRun, an
 * optional daily cap, and a run-count interval. Each gate either returns early or clears the
 * result. When all pass, it increments today's show count, opens a RateDialog and logs an
 * analytics event.
 */
package app.recorder.util;

import android.content.Context;
import android.text.TextUtils;

import common.util.AppUtils;

public class RateChecker {

    /**
     * When true, the dialog needs show mode 2 plus isReadyToShow; when false, show mode 1 is the
     * base rule.
     */
    public boolean isEveryRun = false;

    public RateChecker(
            boolean strictMode) {
        this.isEveryRun = strictMode;
    }

	/**
     * check current condition if show a rate us dialog
	 */
    public void showRateDialogIfNeeded(Context context) {
        if (context == null) return;

        String dont_show_again_str = AppUtils.getPreference(context,
                "recorder_rate_prefs", "recorder_dont_show_again");
        boolean dont_show_again = false;
        // Only a stored value that parses to a nonzero long lets the check go on. "1" proceeds,
        // while "0", an unparseable string, or no stored value all stop here.
        if (!TextUtils.isEmpty(dont_show_again_str)){
            long value = 0;
            try{
                value = Long.parseLong(dont_show_again_str);
            }catch (Exception e){}
            if (value == 0) {
                dont_show_again = true;
            }
        } else {
            dont_show_again = true;
        }

        /* dont show again 判断 */
        boolean result = !dont_show_again;
        if (result == false) {
            return;
        }
        /* 判断弹出规则 */
        if (this.isEveryRun) {
            result = (RecorderUtils.getShowMode(context) == 2L)
                    && RecorderUtils.isReadyToShow(context);
        } else {
            String rate_user_str = AppUtils.getPreference(context,
                    "recorder_rate_prefs", "recorder_rate_user");
            // Defaults to 1 when absent or unparseable; only a value of 2 adds the isReadyToShow
            // requirement on top of show mode 1.
            long rate_user = 1;
            if (!TextUtils.isEmpty(rate_user_str)){
                try{
                    rate_user = Long.parseLong(rate_user_str);
                }catch (Exception e){}
            }
            result = (RecorderUtils.getShowMode(context) == 1L);
            if ((rate_user == 2L) && (result != false)) {
                result = RecorderUtils.isReadyToShow(context);
            }
        }

        if (result == false) {
            return;
        }
        // -1 is the value when no cap is stored or the stored cap fails to parse, and it skips the
        // daily limit block entirely.
        long max_show_times_per_day = -1;
        /* 每天显示限制 */
        String max_show_times_per_day_str = AppUtils.getPreference(context,
                "recorder_rate_prefs", "recorder_rate_max_times_per_day");
        if (!TextUtils.isEmpty(max_show_times_per_day_str)){
            try{
                max_show_times_per_day = Long.parseLong(max_show_times_per_day_str);
            }catch (Exception e){}
        }
        if (max_show_times_per_day != -1) {
            /* 是否过期 */
            long last_show_time = 0;
            String last_show_time_str = AppUtils.getPreference(context,
                    "recorder_rate_prefs", "last_show_time");
            if (!TextUtils.isEmpty(last_show_time_str)){
                try{
                    last_show_time = Long.parseLong(last_show_time_str);
                }catch (Exception e){}
            } else {
                // The current time is stored but the local value stays 0, so the 24-hour test
                // below passes on this first run and the window restarts with today_show at 0.
                last_show_time = 0;
                AppUtils.putPreference(context, "recorder_rate_prefs",
                        "last_show_time", "" + System.currentTimeMillis());
            }
            long today_show = 0;
            String today_show_str = AppUtils.getPreference(context,
                    "recorder_rate_prefs", "today_show");
            if (!TextUtils.isEmpty(today_show_str)){
                try{
                    today_show = Long.parseLong(today_show_str);
                }catch (Exception e){}
            } else {
                today_show = 0;
                AppUtils.putPreference(context, "recorder_rate_prefs",
                        "today_show", "0");
            }

            // A window lasts 86,400,000 ms from last_show_time. Once it has passed, the window
            // restarts now and the count resets; for example, a show 25 hours ago clears today's
            // count.
            if (System.currentTimeMillis() - last_show_time > 24 * 60 * 60 * 1000) {
                /* 过期了将已经显示更新为0 */
                last_show_time = System.currentTimeMillis();
                AppUtils.putPreference(context, "recorder_rate_prefs",
                        "last_show_time", "" + last_show_time);
                AppUtils.putPreference(context, "recorder_rate_prefs",
                        "today_show", "0");
                today_show = 0;
            }
            result = (int) today_show < max_show_times_per_day;
            if (result == false){
                // Reaching the cap stores getShowInterval() plus one under "show_interval", so a
                // stored 3 becomes "4".
                long rate_show_interval = RecorderUtils.getShowInterval(context) + 1;
                AppUtils.putPreference(context, "recorder_rate_prefs",
                        "show_interval", "" + rate_show_interval);
            }
        }
        /* 显示间隔 */
        if (result != false) {
            long show_times = RecorderUtils.getShowTimes(context);
            // This gate applies only when both the show count and the interval are positive.
            // getRunCount must then reach the interval: interval 5 with 3 runs blocks. The reached
            // flag is recorded either way.
            if (show_times > 0) {
                long rate_show_interval = RecorderUtils.getShowInterval(context);
                if (rate_show_interval > 0) {
                    long times = RecorderUtils.getRunCount(context);
                    if (times < rate_show_interval) {
                        result = false;
                        RecorderUtils.setIntervalReached(context, false);
                    } else {
                        RecorderUtils.setIntervalReached(context, true);
                    }
                }
            }
        }

        if (result != false) {
            /* 更新今天已经弹出次数 */
            long today_show = 0;
            // The earlier count exists only inside the cap block, so it is read again here; the
            // increment happens whether or not a cap is set.
            String today_show_str = AppUtils.getPreference(context,
                    "recorder_rate_prefs", "today_show");
            if (!TextUtils.isEmpty(today_show_str)){
                try{
                    today_show = Long.parseLong(today_show_str);
                }catch (Exception e){}
            }

            AppUtils.putPreference(context, "recorder_rate_prefs",
                    "today_show", "" + (today_show + 1));

            new RateDialog(context).show();

            AppUtils.logEvent(context, "CommonRate", "rateDialog", "show");
        }
    }
}
