/*
 * Shows a full-screen consent dialog with a title, a description and a line holding two clickable
 * legal links, plus reject and accept buttons handled by listeners. showIfNeeded decides whether
 * the dialog is needed from a stored "sys"/"privacy" value. If consent is already recorded, it
 * signals true on SplashStateHolder.visible directly. If not, it replaces that LiveData and leaves
 * the signal to the dialog flow.
 */
package com.quanevex.screen.recorder.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.MutableLiveData;

import app.ui.listener.PrivacyAgreementSpan;
import app.ui.listener.PrivacyPolicySpan;
import app.ui.listener.PrivacyRejectClickListener;
import app.ui.listener.PrivacyAcceptClickListener;
import lib.common.base.support.util.CommonUtils;

import com.quanevex.screen.recorder.R;
import com.quanevex.screen.recorder.application.RecorderApplication;

import app.state.SplashStateHolder;

public class PrivacyDialogActivity extends AppCompatActivity {

    public static void showIfNeeded(Activity activity) {
        // A missing stored value means consent has not been recorded yet.
        boolean privacy = CommonUtils.getValue(RecorderApplication.appContext, "sys", "privacy") == null;
        if (privacy) {
            // The fresh LiveData has no value, so observers attached afterwards wait for the
            // dialog's buttons instead of firing at once.
            SplashStateHolder.visible = new MutableLiveData<>();
            activity.startActivity(new Intent(activity, PrivacyDialogActivity.class));
        } else {
            // postValue delivers on the main thread later, and LiveData keeps the value, so an
            // observer added right after this call still receives true.
            SplashStateHolder.visible.postValue(true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);

        FrameLayout content = findViewById(R.id.content);
        content.getLayoutParams().width = getResources().getDisplayMetrics().widthPixels;
        // screen height plus a 0dp offset converted to px
        content.getLayoutParams().height = getResources().getDisplayMetrics().heightPixels
                + (int) (getResources().getDisplayMetrics().density * 0.0F + 0.5F);

        TextView title = findViewById(R.id.title);
        title.setText("用户协议及隐私条款");

        TextView desc = findViewById(R.id.desc);
        desc.setText("我们依据最新的法律，向您说明录屏录音大师的用户政策及隐私协议，特向您推送本提示。请您阅读并充分理解相关条款。");

        SpannableString ss = new SpannableString("查看完整版《服务协议》及《隐私政策》");
        // Span offsets are character indices, with the start inclusive and the end exclusive. For
        // example, 12 to 18 covers the six characters from the second opening bracket through its
        // closing bracket.
        ss.setSpan(new PrivacyAgreementSpan(this), 5, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_169bd5)), 5, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new PrivacyPolicySpan(this), 12, 18, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_169bd5)), 12, 18, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView link = findViewById(R.id.link);
        link.setText(ss);
        // LinkMovementMethod is what routes taps on the TextView to the clickable spans.
        link.setMovementMethod(LinkMovementMethod.getInstance());

        findViewById(R.id.cancel).setOnClickListener(new PrivacyRejectClickListener(this));
        findViewById(R.id.agree).setOnClickListener(new PrivacyAcceptClickListener(this));

        CommonUtils.trackPage("PrivacyDialogActivity");
    }
}
