/*
 * An activity on the shared base class that returns layout id 0 and leaves its data and view setup
 * hooks empty.
 */
package com.quanevex.screen.recorder.ui.activity;

import com.quanevex.screen.recorder.base.BaseActivity1;

public class TrimActivity extends BaseActivity1 {
    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initViews() {
    }
}
