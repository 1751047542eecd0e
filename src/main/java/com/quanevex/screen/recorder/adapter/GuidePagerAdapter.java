/*
 * Pager adapter that creates one GuideFragment for each ResolutionOption in the given list and
 * uses the option's label as the page title, or an empty string when the label is null. With
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page is resumed, and the state adapter
 * may destroy fragments that are off screen while keeping their saved state.
 */
package com.quanevex.screen.recorder.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.quanevex.screen.recorder.ui.fragment.GuideFragment;

import java.util.List;

import recorder.settings.ResolutionOption;

public class GuidePagerAdapter extends FragmentStatePagerAdapter {

    public final List<ResolutionOption> guides;

    public GuidePagerAdapter(@NonNull FragmentActivity fragmentActivity, List<ResolutionOption> iconOptions) {
        super(fragmentActivity.getSupportFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        fragmentActivity.getBaseContext();
        // The list reference is kept as it is passed, so getCount reads the list's current size.
        this.guides = iconOptions;
    }


    @Override
    public int getCount() {
        return guides.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return GuideFragment.newInstance(guides.get(position));
    }

    @NonNull
    @Override
    public CharSequence getPageTitle(int position) {
        return guides.get(position).label == null ? "" : guides.get(position).label;
    }
}
