/*
 * Resets the video list fragment's menu state when the filter menu dialog fires its action. It
 * reaches the fragment through the dialog's VideoListLoadListener callback, clears the fragment's
 * stored menu dialog and deselects the anchor view.
 */
package app.ui.dialog;

import app.setting.permission.VideoListLoadListener;

import com.quanevex.screen.recorder.base.BaseDialog;
import com.quanevex.screen.recorder.ui.fragment.VideoListFragment;

public class VideoListDismissListener implements BaseDialog.ActionListener {
    public final ActionMenuDialog dismissTarget;

    public VideoListDismissListener(ActionMenuDialog dialog) {
        this.dismissTarget = dialog;
    }

    @Override
    public void onAction(BaseDialog dialog) {
        // With no callback there is no fragment to reach, so nothing is reset.
        if (dismissTarget.callback != null) {
            VideoListLoadListener listener = (VideoListLoadListener) dismissTarget.callback;
            VideoListFragment.setMenuDialog(listener.fragment, (ActionMenuDialog) null);
            if (VideoListFragment.getAnchorView(listener.fragment) != null) {
                VideoListFragment.getAnchorView(listener.fragment).setSelected(false);
            }
        }
    }
}
