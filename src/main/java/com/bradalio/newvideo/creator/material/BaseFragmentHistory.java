/*
 * Base fragment whose whole view is a single RecyclerView built in code, filling its parent and
 * laid out as a vertical list. Subclasses reach it through the public field once onCreateView has
 * run.
 */
package com.bradalio.newvideo.creator.material;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseFragmentHistory extends Fragment {
    public RecyclerView recyclerView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Context falls back from the inflater to the fragment and then to the activity; with
        // none, the superclass supplies the view and recyclerView stays unset.
        Context ctx = inflater.getContext();
        if (ctx == null) {
            ctx = getContext();
        }

        if (ctx == null) {
            ctx = getActivity();
        }
        if (ctx != null) {
            // No layout file is used, so the list must carry its own MATCH_PARENT params to fill
            // the container.
            recyclerView = new RecyclerView(ctx);
            recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            recyclerView.setLayoutManager(new LinearLayoutManager(ctx, RecyclerView.VERTICAL, false));
            return recyclerView;
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
