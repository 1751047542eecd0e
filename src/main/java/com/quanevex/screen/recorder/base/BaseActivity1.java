package com.quanevex.screen.recorder.base;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the recorder screens. onCreate sets up the window, shows getLayoutId() when it is not 0,
 * then calls initView, initViews, initViewModel, initListeners and initData in that order, so a
 * subclass finds its views and view model ready after super.onCreate.
 */
public class BaseActivity1 extends AppCompatActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!shouldShowTitle()) {
            supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        if (isFullScreen()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (!useDefaultStatusBar()) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        configureWindow();
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
        }
        if (getTitleRes() != 0) {
            setTitle(getTitleRes());
        }
        initView();
        initViews();
        initViewModel();
        initListeners();
        initData();
    }

    public int getLayoutId() {
        return 0;
    }

    public int getTitleRes() {
        return 0;
    }

    public boolean shouldShowTitle() {
        return true;
    }

    public boolean isFullScreen() {
        return false;
    }

    public boolean useDefaultStatusBar() {
        return true;
    }

    public boolean isSwipeBackEnabled() {
        return false;
    }

    public void configureWindow() {
    }

    public void initView() {
    }

    public void initViews() {
    }

    public void initViewModel() {
    }

    public void initListeners() {
    }

    public void initData() {
    }
}
