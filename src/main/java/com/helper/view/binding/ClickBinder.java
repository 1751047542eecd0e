package com.helper.view.binding;

import android.view.View;

import com.quanevex.screen.recorder.ui.fragment.SettingFragment;

/**
 * Chains the settings rows: each call sends the given row's clicks to SettingFragment.onItemClick
 * and hands back the row named by nextId.
 */
public class ClickBinder {

    public static View bind(SettingFragment host, View row, int nextId) {
        row.setOnClickListener(host::onItemClick);
        return host.rootView.findViewById(nextId);
    }
}
