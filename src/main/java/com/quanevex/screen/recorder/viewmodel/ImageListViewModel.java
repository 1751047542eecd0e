/*
 * Gives an image list screen the shared image repository's LiveData list and the recorder settings
 * LiveData, and forwards deletions to that repository. It holds only these two references, taken
 * once in the constructor.
 */
package com.quanevex.screen.recorder.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import recorder.settings.RecorderConfig;
import recorder.settings.RecorderSettings;
import app.database.image.ImageItem;
import app.database.image.ImageRepository;

import java.util.List;

public class ImageListViewModel extends ViewModel {
    public final ImageRepository imageRepository;
    public final LiveData<RecorderConfig> configData;

    public ImageListViewModel() {
        imageRepository = ImageRepository.RepositoryHolder.instance;
        configData = RecorderSettings.createVideoParams().settingsLiveData;
    }

    public LiveData<List<ImageItem>> getImageList() {
        return imageRepository.imagesLiveData;
    }

    public LiveData<RecorderConfig> getConfigData() {
        return configData;
    }

    /**
     * Passes the varargs array to the repository unchanged.
     */
    public void delete(ImageItem... imageItems) {
        imageRepository.remove(imageItems);
    }
}
