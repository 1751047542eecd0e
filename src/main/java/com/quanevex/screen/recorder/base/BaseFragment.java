/*
 * Template base for fragments with a fixed setup order: arguments are read in onCreate, the layout
 * from getLayoutId is inflated and initViews runs in onCreateView, and initData runs in
 * onActivityCreated. The context is stored in onAttach. Page start and end are reported to Umeng
 * analytics on resume and pause.
 */
package com.quanevex.screen.recorder.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.umeng.analytics.MobclickAgent;

public abstract class BaseFragment extends Fragment {


    public Context context;
    public View rootView;

    /**
     * Works only after onCreateView has set rootView. The cast to T is unchecked, so a wrong type
     * fails at the caller.
     */
    public <T extends View> T findView(@IdRes int id) {
        return rootView.findViewById(id);
    }

    @LayoutRes
    public abstract int getLayoutId();

    public abstract void initViews();

    public abstract void initData();

    public void initArguments() {

    }

    /**
     * Hook for subclasses; empty here.
     */
    public void onResumeSelection() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initArguments();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        initViews();
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    @Override
    public void onResume() {

        super.onResume();
        // The simple class name is the page name, so each subclass is tracked separately, with
        // start and end paired by resume and pause.
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onPause() {

        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }
}
