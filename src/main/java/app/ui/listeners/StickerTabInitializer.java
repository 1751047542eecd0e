/*
 * Runnable that gives the last tab of the sticker pager's TabLayout a custom view inflated from
 * sticker_tab_item with the launcher icon.
 */
package app.ui.listeners;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.google.android.material.tabs.TabLayout;
import com.bradalio.newvideo.creator.R;
import com.bradalio.newvideo.creator.adapter.StickerPagerAdapter;

public class StickerTabInitializer implements Runnable {
    public final StickerPagerAdapter adapter;

    public StickerTabInitializer(StickerPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        try {
            TabLayout.Tab tab = adapter.tabLayout.getTabAt(adapter.getCount() - 1);
            if (tab != null) {
                // Inflated with attachToRoot false; setCustomView attaches it to the tab.
                View customView = LayoutInflater.from(adapter.tabLayout.getContext())
                        .inflate(R.layout.sticker_tab_item, adapter.tabLayout, false);
                ((ImageView) customView.findViewById(R.id.sicker_tab_item_icon))
                        .setImageResource(R.mipmap.ic_launcher);
                tab.setCustomView(customView);
            }
        } catch (Exception e) {
            // Any exception during lookup or inflation is printed and swallowed rather than thrown
            // to the caller.
            e.printStackTrace();
        }
    }
}
