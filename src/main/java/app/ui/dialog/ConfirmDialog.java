/*
 * Builds a confirm dialog tied to one VideoItem and reports the user's choice to a
 * ConfirmCallback. showWithItem stores the item before showing, so each callback receives it. The
 * extra button maps to onConfirm, while the confirm button, the cancel button and the dialog's
 * action listener all map to onCancel.
 */
package app.ui.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentActivity;

import app.video.db.VideoItem;

import com.quanevex.screen.recorder.R;
import com.quanevex.screen.recorder.base.BaseDialog;
import com.quanevex.screen.recorder.base.BaseDialogFragment;

public final class ConfirmDialog extends BaseDialogFragment.Builder<ConfirmDialog> implements View.OnClickListener {
    public ConfirmCallback callback;
    /**
     * Set by showWithItem and handed unchanged to every callback.
     */
    public VideoItem item;

    public final TextView titleView;
    public final TextView messageView;
    public final TextView extraView;
    public final TextView confirmView;
    public final View cancelView;

    /**
     * When false, clicks leave the dialog open and only notify the callback.
     */
    public boolean autoDismiss = true;

    public ConfirmDialog(FragmentActivity activity) {
        super(activity);
        setLayoutRes(R.layout.layout_video_confirm);

        titleView = (TextView) findView(R.id.confirm_title);
        messageView = (TextView) findView(R.id.confirm_message);
        confirmView = (TextView) findView(R.id.confirm_confirm);
        cancelView = findView(R.id.confirm_cancel);
        extraView = (TextView) findView(R.id.confirm_extra);

        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
        extraView.setOnClickListener(this);
        setListener((BaseDialog.ActionListener) dialog -> {
            if (callback != null) {
                callback.onCancel(dialog, item);
            }
        });
    }

    public ConfirmDialog setTitle(@StringRes int id) {
        String title = context.getString(id);
        titleView.setText(title);
        return this;
    }

    public ConfirmDialog setMessage(CharSequence message) {
        messageView.setText(message);
        return this;
    }

    public ConfirmDialog setCallback(ConfirmCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Rejects an empty message, so setMessage must be called before the dialog is created.
     */
    @Override
    public BaseDialog create() {
        if ("".equals(messageView.getText().toString())) {
            throw new IllegalArgumentException("Dialog message not null");
        }
        return super.create();
    }

    /**
     * Dismissal runs before the null check, so a tap closes the dialog even without a callback.
     */
    @Override
    public void onClick(View view) {
        if (autoDismiss) {
            fragment.dismissAllowingStateLoss();
        }
        if (callback == null) {
            return;
        }
        if (view == extraView) {
            callback.onConfirm(dialog, item);
        } else if (view == confirmView || view == cancelView) {
            callback.onCancel(dialog, item);
        }
    }

    /**
     * The item must be stored first because the click and action handlers read this field later.
     */
    public BaseDialog showWithItem(VideoItem item) {
        this.item = item;
        return super.show();
    }
}
