/*
 * Runnable that makes the fragment's RecyclerView visible again, the reverse of what
 * HideProgressTask does.
 */
package app.material;

import android.view.View;

import com.bradalio.newvideo.creator.material.BaseFragment1;

public class ShowEmptyViewTask implements Runnable {

    public final BaseFragment1 fragment;

    public ShowEmptyViewTask(BaseFragment1 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.recyclerView.setVisibility(View.VISIBLE);
    }

}
