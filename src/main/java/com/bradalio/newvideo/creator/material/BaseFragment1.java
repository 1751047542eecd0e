/*
 * Base list screen for downloaded material items of type T. onCreateView inflates a layout holding
 * an empty-state view and a vertical RecyclerView and keeps both in public fields. The two post
 * methods and subclasses read those fields. The post methods queue tasks onto those views to run
 * later on the UI thread, and they do nothing before onCreateView has run. The ItemSource methods
 * are left to subclasses, and deleteRecursively is the file-removal helper GIfFragment uses on its
 * GIF folder.
 */
package com.bradalio.newvideo.creator.material;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.material.ItemSource;
import app.material.HideEmptyViewTask;
import app.material.HideProgressTask;
import app.material.ShowEmptyViewTask;
import app.material.ShowProgressTask;

import com.bradalio.newvideo.creator.R;
import com.bradalio.newvideo.creator.material.bean.BaseBean;

import java.io.File;

public abstract class BaseFragment1<T extends BaseBean> extends Fragment implements ItemSource<T> {
    /**
     * Never assigned in this class; only subclasses or code holding the fragment can set it.
     */
    public DownloadedAdapter<T> adapter;
    public View emptyView;
    public RecyclerView recyclerView;

    /**
     * Static accessor for the empty view, usable by code that only holds a BaseFragment1
     * reference.
     */
    public static View getEmptyView(BaseFragment1 s) {
        return s.emptyView;
    }

    /**
     * Each task is posted only if its target view exists, so calling this before onCreateView or
     * after the views are gone is a no-op.
     */
    public void postLayoutUpdate() {
        View view = emptyView;
        if (view != null) {
            view.post(new HideEmptyViewTask(this));
        }

        ViewGroup group = recyclerView;
        if (group != null) {
            group.post(new ShowEmptyViewTask(this));
        }
    }

    /**
     * Same null guards as postLayoutUpdate; the two tasks run in the order their views' queues
     * process them.
     */
    public void postLayoutReset() {
        View view = emptyView;
        if (view != null) {
            view.post(new ShowProgressTask(this));
        }

        ViewGroup group = recyclerView;
        if (group != null) {
            group.post(new HideProgressTask(this));
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Context is taken from the inflater, then the fragment, then the activity; if all three
        // are null, no list is built and the superclass decides the view.
        Context ctx = inflater.getContext();
        if (ctx == null) {
            ctx = getContext();
        }

        if (ctx == null) {
            ctx = getActivity();
        }
        if (ctx != null) {
            // attachToRoot is false because the fragment machinery attaches the returned view to
            // the container itself.
            View contentView = inflater.inflate(R.layout.fragment_base, container, false);
            emptyView = contentView.findViewById(R.id.base_none);
            recyclerView = (RecyclerView) contentView.findViewById(R.id.base_list);
            recyclerView.setLayoutManager(new LinearLayoutManager(ctx, RecyclerView.VERTICAL, false));
            return contentView;
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public void deleteRecursively(@Nullable String path) {
        try {
            if (TextUtils.isEmpty(path)) {
                return;
            }
            File f = new File(path);
            if (!f.exists()) {
                return;
            }
            if (f.isFile()) {
                f.delete();
            } else if (f.isDirectory()) {
                // A directory is emptied first because File.delete does not remove a non-empty
                // directory; for a folder holding a.gif, a.gif goes first and then the folder.
                String[] files = f.list();
                for (String file : files) {
                    deleteRecursively(f.getAbsolutePath() + File.separator + file);
                }
                f.delete();
            }
        } catch (Exception ex) {
            // Any failure is only printed; the caller gets no result telling whether anything was
            // deleted.
            ex.printStackTrace();
        }

    }
}
