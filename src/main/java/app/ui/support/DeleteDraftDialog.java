/*
 * Confirmation dialog built from a layout with yes and no buttons and an optional message.
 * onCreate inflates the view, wires YesClickListener and NoClickListener, and sizes the window to
 * the screen width, centered over a dimmed background. The listeners reach the buttons and the
 * callback through the static getters, and only the yes path calls onConfirm.
 */
package app.ui.support;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import common.util.AppUtils;

import com.bradalio.newvideo.creator.R;

public class DeleteDraftDialog extends Dialog {

    public interface DeleteDraftCallback {
        void onConfirm();
    }

    public View noButton;

    public View yesButton;

    public String message;

    public DeleteDraftCallback callback;

    /**
     * Without a message, the layout's own text stays in place.
     */
    public DeleteDraftDialog(DeleteDraftCallback callback, Context context) {
        super(context, R.style.DialogTheme);
        this.callback = callback;
    }

    public DeleteDraftDialog(DeleteDraftCallback callback, Context context, String messageStr) {
        super(context, R.style.DialogTheme);
        this.callback = callback;
        this.message = messageStr;
    }

    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);
        View contentView = View.inflate(getContext(), R.layout.layout_draft_delete_dialog, null);
        yesButton = contentView.findViewById(R.id.d_d_yes);
        noButton = contentView.findViewById(R.id.d_d_no);
        TextView messageView = contentView.findViewById(R.id.d_text_msg);
        // A null or empty message leaves the layout's text unchanged.
        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
        }
        noButton.setOnClickListener(new NoClickListener(this));
        yesButton.setOnClickListener(new YesClickListener(this));
        setContentView(contentView);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.dimAmount = 0.8f;
        window.setGravity(Gravity.CENTER);
        layoutParams.width = AppUtils.getScreenWidth(getContext());
        window.setAttributes(layoutParams);
        // A back press or a touch outside dismisses the dialog without calling onConfirm.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    /**
     * Static accessors used by the click listeners; the buttons stay null until onCreate runs.
     */
    public static View getNoButton(DeleteDraftDialog dialog) {
        return dialog.noButton;
    }

    public static View getYesButton(DeleteDraftDialog dialog) {
        return dialog.yesButton;
    }

    public static DeleteDraftCallback getCallback(DeleteDraftDialog dialog) {
        return dialog.callback;
    }

}
