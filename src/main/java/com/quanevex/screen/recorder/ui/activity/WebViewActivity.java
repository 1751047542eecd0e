/*
 * Shows a full-screen page with a back button and a title, and loads one of two fixed legal pages
 * into a WebView. The intent action "policy" selects the privacy policy. Any other action, or
 * none, selects the user agreement.
 */
package com.quanevex.screen.recorder.ui.activity;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import com.quanevex.screen.recorder.R;

import app.ui.listener.WebViewCloseClickListener;
import lib.common.base.support.util.CommonUtils;

public class WebViewActivity extends AppCompatActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, so this order has to stay.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setBackgroundDrawable(null);
        setContentView(2131492912);

        TextView title = findViewById(R.id.title);
        findViewById(R.id.back).setOnClickListener(new WebViewCloseClickListener(this));

        String url;
        // Only the exact action "policy" picks the privacy page, and a null action falls to the
        // agreement.
        if ("policy".equals(getIntent().getAction())){
            title.setText("隐私政策");
            url = "http://www.legal-pages.example/privacy/privacypolicy.html";
        }
        else {
            title.setText("用户协议");
            url = "http://www.legal-pages.example/privacy/agreement.html";
        }

        WebView webView = findViewById(2131297299);
        WebSettings webSettings = webView.getSettings();
        // A wide viewport combined with overview mode fits the page width to the screen. Zoom
        // works by pinch, and the on-screen zoom buttons are hidden.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webView.loadUrl(url);

        CommonUtils.trackPage("WebViewActivity");
    }
}
