/*
 * Shows a two-button confirmation dialog built from layout_draft_dialog and reports the user's
 * choice through DialogCallback. onCreate inflates the layout, attaches ConfirmClickListener and
 * CancelClickListener to the buttons, and sizes and dims the window. The static getters let those
 * listeners reach the buttons and the callback. The button fields stay null until onCreate runs on
 * the first show, so the getters only return views after that.
 */
package app.draft.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.bradalio.newvideo.creator.R;

import common.util.AppUtils;

/**
 * @desc 确认对话框
 */
public class DraftConfirmDialog extends Dialog {
    /**
     * May be null; both button listeners check it before calling.
     */
    public DialogCallback callback;
    public View confirmButton;
    public View cancelButton;

    public interface DialogCallback {
        void cancel();

        void onConfirm();
    }

    public DraftConfirmDialog(DialogCallback callback, Context mContext) {
        super(mContext, R.style.DialogTheme);
        this.callback = callback;
    }

    public static View getCancelButton(DraftConfirmDialog dialog) {
        return dialog.cancelButton;
    }

    public static DialogCallback getCallback(DraftConfirmDialog dialog) {
        return dialog.callback;
    }

    public static View getConfirmButton(DraftConfirmDialog dialog) {
        return dialog.confirmButton;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(getContext(), R.layout.layout_draft_dialog, null);
        this.confirmButton = view.findViewById(R.id.confirm_btn);
        this.cancelButton = view.findViewById(R.id.cancel_btn);
        this.cancelButton.setOnClickListener(new CancelClickListener(this));
        this.confirmButton.setOnClickListener(new ConfirmClickListener(this));
        setContentView(view);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Darkens the content behind the dialog, on a 0 to 1 scale where 1 is fully black.
        layoutParams.dimAmount = 0.8f;
        // The dialog spans the full screen width.
        window.setGravity(Gravity.CENTER);
        layoutParams.width = AppUtils.getScreenWidth(getContext());
        window.setAttributes(layoutParams);
        // A back press or a touch outside closes the dialog without calling DialogCallback, since
        // neither goes through the button listeners.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }
}
