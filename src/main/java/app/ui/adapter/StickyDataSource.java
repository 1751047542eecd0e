/*
 * Gives the sticky-header decoration a group name for each row, built from the creation time of
 * the video at that row.
 */
package app.ui.adapter;

import app.recorder.sticky.listener.GroupListener;

import com.blankj.utilcode.util.TimeUtils;
import com.quanevex.screen.recorder.adapter.EditListVideoAdapter;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Groups the adapter's videos by the day they were recorded.
 */
public class StickyDataSource implements GroupListener {
    public final EditListVideoAdapter host;

    public StickyDataSource(EditListVideoAdapter host) {
        this.host = host;
    }

    @Override
    public String getGroupName(int position) {
        // The position must be a valid index into the list the adapter's differ currently shows. A
        // new formatter is built on each call, and equal names on neighbouring rows put them in
        // the same group.
        return TimeUtils.millis2String(host.differ.getCurrentList().get(position).createTime,
                new SimpleDateFormat("M/d/yy", Locale.ENGLISH));
    }
}
