/*
 * Full-width dialog anchored to the bottom of the screen that offers three quality choices and
 * slides up when shown. onCreate inflates the layout and wires quality_one, quality_two and
 * quality_three to listeners that store 720, 480 and 360 in selectedQuality, dismiss the dialog
 * and pass the value to the callback. show plays a 300 ms slide that starts slideOffset pixels
 * below the dialog's resting place.
 */
package app.ui.support;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import androidx.annotation.NonNull;

import common.util.AppUtils;

import com.bradalio.newvideo.creator.R;

public class QualityDialog extends Dialog {

    public int slideOffset;
    public View contentView;
    /**
     * Stays at 720 until a choice is clicked; a dialog cancelled by back or an outside touch keeps
     * the last value.
     */
    public int selectedQuality = 720;

    public TextView qualityThreeView;

    public TextView qualityTwoView;

    public TextView qualityOneView;

    public interface QualityCallback {
        void onQualitySelected(int quality);
    }

    public QualityCallback callback;

    public QualityDialog(@NonNull Context context, QualityCallback callback) {
        super(context, R.style.DialogTheme);
        // 250 dp converted to pixels; this is the starting vertical offset of the slide-in.
        slideOffset = (int) AppUtils.dpToPx(context, 250);
        this.callback = callback;
    }

    /**
     * Static accessor used by the three click listeners.
     */
    public static QualityCallback getCallback(QualityDialog dialog) {
        return dialog.callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = View.inflate(getContext(), R.layout.v_layout_quality_dialog, null);
        setContentView(contentView);
        qualityOneView = findViewById(R.id.quality_one);
        qualityOneView.setOnClickListener(new Quality720ClickListener(this));
        qualityTwoView = findViewById(R.id.quality_two);
        qualityTwoView.setOnClickListener(new Quality480ClickListener(this));
        qualityThreeView = findViewById(R.id.quality_three);
        qualityThreeView.setOnClickListener(new Quality360ClickListener(this));
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.dimAmount = 0.8f;
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(layoutParams);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void show() {
        super.show();
        // The animation is skipped while contentView is still null.
        if (contentView != null) {
            // Only the y offset is animated, from slideOffset down to 0.
            TranslateAnimation animation = new TranslateAnimation(0, 0, slideOffset, 0);
            contentView.setAnimation(animation);
            animation.setDuration(300);
            animation.start();
        }
    }
}
