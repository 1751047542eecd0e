/*
 * Builds the list view models for ViewModelProvider, lazily creating a single shared factory in
 * the synchronized getInstance. The constructor ignores its Application argument.
 */
package com.quanevex.screen.recorder.viewmodel;

import android.annotation.SuppressLint;
import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/**
 * Factory for creating [ViewModel]s.
 */
public class ViewModelFactory extends ViewModelProvider.NewInstanceFactory {
    @SuppressLint("StaticFieldLeak")
    public static volatile ViewModelFactory instance;

    public static synchronized ViewModelFactory getInstance(Application application) {
        if (instance == null) {
            instance = new ViewModelFactory(application);
        }
        return instance;
    }

    public ViewModelFactory(Application application) {

    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // isAssignableFrom also matches supertypes, so a request for ViewModel itself gets a
        // VideoListViewModel.
        if (modelClass.isAssignableFrom(VideoListViewModel.class)) {
            return (T) new VideoListViewModel();
        } else if (modelClass.isAssignableFrom(ImageListViewModel.class)) {
            return (T) new ImageListViewModel();
        }

        // Any other class, ConfigViewModel included, goes to NewInstanceFactory, which calls its
        // public no-argument constructor by reflection.
        return super.create(modelClass);
    }
}
