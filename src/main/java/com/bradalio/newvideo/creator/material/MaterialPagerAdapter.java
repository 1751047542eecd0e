/*
 * Supplies the three pages of a material ViewPager, stickers, GIFs and music, in that order. The
 * history flag chooses the history fragment for each page instead of the regular one, and
 * getPageTitle gives the tab label for the same positions.
 */
package com.bradalio.newvideo.creator.material;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class MaterialPagerAdapter extends FragmentPagerAdapter {
    public Context context;
    /**
     * true selects the StickerFragmentHistory, GIFFragmentHistory and MusicFragmentHistory pages,
     * false the plain fragments.
     */
    public boolean history;

    public MaterialPagerAdapter(FragmentManager fm, Context context, boolean history) {
        super(fm);
        this.context = context;
        this.history = history;
    }

    @Override
    public Fragment getItem(int position) {
        // Fragment.instantiate creates each page by class name through its no-argument
        // constructor; position 0 is stickers, 1 GIFs, 2 music, and the null branch is not reached
        // while getCount returns 3.
        if (position == 0) {
            if (!this.history) {
                return Fragment.instantiate(this.context, StickerFragment.class.getName());
            }
            return Fragment.instantiate(this.context, StickerFragmentHistory.class.getName());
        } else if (position == 1) {
            if (!this.history) {
                return Fragment.instantiate(this.context, GIfFragment.class.getName());
            }
            return Fragment.instantiate(this.context, GIFFragmentHistory.class.getName());
        } else if (position == 2) {
            if (!this.history) {
                return Fragment.instantiate(this.context, MusicFragment.class.getName());
            }
            return Fragment.instantiate(this.context, MusicFragmentHistory.class.getName());
        } else {
            return null;
        }
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    @Nullable
    public CharSequence getPageTitle(int position) {
        // Titles use the same positions as getItem, so the tab at index 1 reads GIF and sits over
        // a GIF fragment.
        if (position == 0) {
            return "STICKER";
        }
        if (position == 1) {
            return "GIF";
        }
        if (position == 2) {
            return "MUSIC";
        }
        return null;
    }
}
