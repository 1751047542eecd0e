/*
 * Implements the image list adapter's row-action listener for a fragment; onOpenHelp opens a web
 * video page by handing a view intent to the fragment, which starts the activity.
 */
package app.setting.permission;

import android.content.Intent;
import android.net.Uri;

import com.quanevex.screen.recorder.adapter.ImageListAdapter;
import com.quanevex.screen.recorder.ui.fragment.ImageListFragment;

/**
 * The image list's row actions; the adapter reaches the fragment through it.
 */
public class ImageActionHandler implements ImageListAdapter.ImageItemListener {
    public final ImageListFragment fragment;

    public ImageActionHandler(ImageListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onOpenHelp() {
        // Catches an ActivityNotFoundException when no app can show the link, or an
        // IllegalStateException when the fragment is detached, and only logs it.
        try {
            fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://youtu.be/idnl4mSnc3k")));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
