/*
 * Runnable that makes the view from BaseFragment1.getEmptyView visible, the reverse of
 * HideEmptyViewTask.
 */
package app.material;

import android.view.View;

import com.bradalio.newvideo.creator.material.BaseFragment1;

public class ShowProgressTask implements Runnable {

    public final BaseFragment1 fragment;

    public ShowProgressTask(BaseFragment1 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        BaseFragment1.getEmptyView(fragment).setVisibility(View.VISIBLE);
    }

}
