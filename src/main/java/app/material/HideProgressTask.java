/*
 * Runnable that sets the fragment's RecyclerView to View.GONE, removing the list both from view
 * and from layout.
 */
package app.material;

import android.view.View;

import com.bradalio.newvideo.creator.material.BaseFragment1;

public class HideProgressTask implements Runnable {

    public final BaseFragment1 fragment;

    public HideProgressTask(BaseFragment1 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.recyclerView.setVisibility(View.GONE);
    }

}
