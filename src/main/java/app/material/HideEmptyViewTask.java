/*
 * Runnable that hides the fragment's empty view with View.GONE, so it also takes up no layout
 * space.
 */
package app.material;

import android.view.View;

import com.bradalio.newvideo.creator.material.BaseFragment1;

public class HideEmptyViewTask implements Runnable {

    public final BaseFragment1 fragment;

    public HideEmptyViewTask(BaseFragment1 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        BaseFragment1.getEmptyView(fragment).setVisibility(View.GONE);
    }

}
