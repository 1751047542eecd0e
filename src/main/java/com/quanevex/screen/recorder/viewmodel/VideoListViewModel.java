/*
 * Gives a video list screen the shared video repository's LiveData list and the recorder settings
 * LiveData. It forwards deletes and updates to the repository and keeps no state beyond the two
 * references taken in the constructor.
 */
package com.quanevex.screen.recorder.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import recorder.settings.RecorderConfig;
import recorder.settings.RecorderSettings;
import app.video.db.VideoItem;
import app.video.db.VideoItemRepository;

import java.util.List;

public class VideoListViewModel extends ViewModel {
    public final VideoItemRepository videoRepository;
    public final LiveData<RecorderConfig> configData;

    public VideoListViewModel() {
        videoRepository = VideoItemRepository.InstanceHolder.INSTANCE;
        configData = RecorderSettings.createVideoParams().settingsLiveData;
    }

    public LiveData<List<VideoItem>> getVideoList() {
        return videoRepository.allVideoItems;
    }

    public LiveData<RecorderConfig> getConfigData() {
        return configData;
    }

    /**
     * Passes the varargs array to the repository unchanged.
     */
    public void delete(VideoItem... videoItems) {
        videoRepository.deleteVideoItems(videoItems);
    }

    public void update(VideoItem videoItem) {
        videoRepository.updateVideoItems(videoItem);
    }
}
