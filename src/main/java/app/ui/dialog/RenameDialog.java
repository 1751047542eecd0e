/*
 * Builds a rename dialog for one VideoItem. The input field takes the new name, the keyboard is
 * raised after the dialog appears and hidden when it is dismissed, and taps go to a callback that
 * must be a VideoRenameListener. showWithItem stores the item first, so the rename and cancel
 * calls carry it. The extra button submits the name, while the other two buttons and the dialog's
 * action listener cancel.
 */
package app.ui.dialog;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.setting.permission.VideoRenameListener;
import app.video.db.VideoItem;
import app.text.format.util.StringFormatter;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.Utils;
import com.quanevex.screen.recorder.R;
import com.quanevex.screen.recorder.base.BaseDialog;
import com.quanevex.screen.recorder.base.BaseDialogFragment;

import java.util.ArrayList;

/**
 * @see VideoRenameListener
 */
public final class RenameDialog extends BaseDialogFragment.Builder<RenameDialog> implements View.OnClickListener {
    public RenameCallback callback;
    public VideoItem item;

    public final TextView titleView;
    public final EditText inputView;
    public final TextView extraView;
    public final TextView cancelView;
    public final View confirmView;

    public boolean autoDismiss = true;

    public RenameDialog(FragmentActivity activity) {
        super(activity);
        setLayoutRes(R.layout.layout_video_rename);
        setTitleRes(R.string.rename_video_title);

        titleView = (TextView) findView(R.id.confirm_title);
        inputView = (EditText) findView(R.id.confirm_message);
        // confirmView is bound to confirm_cancel and cancelView to confirm_confirm; a tap on
        // either leads to onCancel.
        confirmView = findView(R.id.confirm_cancel);
        cancelView = (TextView) findView(R.id.confirm_confirm);
        extraView = (TextView) findView(R.id.confirm_extra);

        confirmView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        extraView.setOnClickListener(this);

        // Shows the keyboard for the input once the dialog is visible
        setListener((BaseDialog.ShowListener) dialog -> {
            Runnable runnable = () -> KeyboardUtils.showSoftInput(inputView);
            // If the dialog is already showing, the keyboard request is posted 500 ms later;
            // otherwise a DelayedShowListener carries the same request and delay to the next show.
            if (isCreated() && this.dialog.isShowing()) {
                this.dialog.postDelayed(runnable, 500L);
            } else {
                setListener(new BaseDialog.DelayedShowListener(runnable, 500L, null));
            }
        });
        setListener((BaseDialog.ActionListener) dialog -> {
            if (callback != null) {
                ((VideoRenameListener) callback).onCancel(dialog, item);
            }
        });
        // Hides the keyboard on dismissal, using the input field's window token.
        BaseDialog.DismissListener dismissListener = dialog -> {
            View view = inputView;
            InputMethodManager manager = (InputMethodManager) Utils.getApp().getSystemService("input_method");
            if (manager != null) {
                manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        };
        // An existing dialog takes the listener directly; before creation, the listener is added
        // to the lazily created dismissListeners list instead.
        if (isCreated()) {
            this.dialog.addOnDismissListener(dismissListener);
        } else {
            if (dismissListeners == null) {
                dismissListeners = new ArrayList<>();
            }
            dismissListeners.add(dismissListener);
        }
    }

    @Override
    public void onClick(View view) {
        if (autoDismiss) {
            fragment.dismissAllowingStateLoss();
        }
        if (callback == null) {
            return;
        }
        // An empty name is sent as the empty string with no suffix added; for example, "clip"
        // becomes "clip.mp4".
        if (view == extraView) {
            String name = inputView.getText().toString();
            // endsWith is case-sensitive, so "clip.MP4" also gets the suffix; "clip.mp4"
            // passes through unchanged.
            if (!name.isEmpty() && !name.endsWith(".mp4")) {
                name = StringFormatter.concat(name, ".mp4");
            }
            ((VideoRenameListener) callback).onRename(dialog, name, item);
        } else if (view == confirmView || view == cancelView) {
            ((VideoRenameListener) callback).onCancel(dialog, item);
        }
    }

    /**
     * The item must be set before showing, because the click and action handlers read this field.
     */
    public BaseDialog showWithItem(VideoItem item) {
        this.item = item;
        return super.show();
    }
}
