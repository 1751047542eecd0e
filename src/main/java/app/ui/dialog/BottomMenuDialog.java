/*
 * Shows a three-row tool menu: the top row routes to onScreenshotClicked, the bottom row to
 * onCameraClicked and the cancel row to onCancelClicked of a ToolActionHandler. It is built
 * non-cancelable, so it is left through one of its rows.
 */
package app.ui.dialog;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.recorder.tool.ToolActionHandler;

import com.quanevex.screen.recorder.R;
import com.quanevex.screen.recorder.base.BaseDialogFragment;

/**
 * @see ToolActionHandler
 */
public final class BottomMenuDialog extends BaseDialogFragment.Builder<BottomMenuDialog> {

    /**
     * Must be a ToolActionHandler, since every branch casts to it; when it is null, taps only
     * dismiss the menu.
     */
    public BottomMenuCallback callback;

    public View topOption;
    public View bottomOption;

    public BottomMenuDialog(FragmentActivity activity) {
        super(activity);
        setLayoutRes(R.layout.layout_float_tool_menu);

        topOption = findView(R.id.option_top);
        topOption.setOnClickListener(this::onOptionClick);
        bottomOption = findView(R.id.option_bottom);
        bottomOption.setOnClickListener(this::onOptionClick);
        findView(R.id.option_cancel).setOnClickListener(this::onOptionClick);

        setCancelable(false);
        setDismissListener(new ConfirmDismissListener(this));
    }

    /**
     * Dismisses before dispatching. The top and bottom rows flip their selected state before
     * notifying, so their look alternates on each tap, while cancel only notifies.
     */
    public final void onOptionClick(View view) {
        fragment.dismissAllowingStateLoss();
        if (callback == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.option_top: {
                if (topOption != null) {
                    topOption.setSelected(!topOption.isSelected());
                }
                ((ToolActionHandler) callback).onScreenshotClicked();
                break;
            }
            case R.id.option_bottom: {
                if (bottomOption != null) {
                    bottomOption.setSelected(!bottomOption.isSelected());
                }
                ((ToolActionHandler) callback).onCameraClicked();
                break;
            }
            case R.id.option_cancel: {
                ((ToolActionHandler) callback).onCancelClicked();
                break;
            }
        }
    }
}
