/*
 * Shows a second permission prompt whose two buttons both close it and then ask the host behind a
 * SecondGuideCallback for permissions. Close requests storage and microphone, and open requests
 * the second guide. Each display and each choice is reported as an analytics event.
 */
package app.ui.dialog;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.floatwindow.SecondGuideCallback;
import app.recorder.util.RecorderUtils;

import com.quanevex.screen.recorder.R;
import com.quanevex.screen.recorder.base.BaseDialog;
import com.quanevex.screen.recorder.base.BaseDialogFragment;

/**
 * @see SecondGuideCallback
 */
public final class PermissionTipDialog extends BaseDialogFragment.Builder<PermissionTipDialog> {

    /**
     * Must be a SecondGuideCallback, because clicks cast to it to reach owner.host.
     */
    public DialogCallback callback;

    public PermissionTipDialog(FragmentActivity activity) {
        super(activity);
        setLayoutRes(R.layout.layout_float_permission_tip);
        findView(R.id.promote_close).setOnClickListener(this::onOptionClick);
        findView(R.id.promote_open).setOnClickListener(this::onOptionClick);
        setCancelable(false);
    }

    /**
     * The show event is reported inside try/catch, so a failing report cannot stop the dialog from
     * showing.
     */
    @Override
    public BaseDialog show() {
        try {
            RecorderUtils.reportEventValue("Twice_float_permission_event",
                    "Twice_float_permission_event", "show");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.show();
    }

    /**
     * Dismisses first; without a callback, nothing is reported or requested.
     */
    public final void onOptionClick(View view) {
        fragment.dismissAllowingStateLoss();
        if (callback == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.promote_close: {
                RecorderUtils.reportEventValue("Twice_float_permission_event",
                        "Twice_float_permission_event", "nextTime");
                ((SecondGuideCallback) callback).owner.host.requestStorageAndMic();
                break;
            }
            case R.id.promote_open: {
                RecorderUtils.reportEventValue("Twice_float_permission_event",
                        "Twice_float_permission_event", "open");
                ((SecondGuideCallback) callback).owner.host.requestSecondGuide();
                break;
            }
        }
    }
}
