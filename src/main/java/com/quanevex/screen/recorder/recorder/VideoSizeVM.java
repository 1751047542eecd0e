/*
 * Connects the resolution picker to RecorderSettings: it supplies the option names and the stored
 * index, and writes the user's choice back.
 */
package com.quanevex.screen.recorder.recorder;

import androidx.lifecycle.ViewModel;

import recorder.settings.RecorderSettings;

public class VideoSizeVM extends ViewModel {
    public final RecorderSettings repository;

    public VideoSizeVM() {
        repository = RecorderSettings.createVideoParams();
    }

    public String[] getSizeOptions() {
        return repository.getResolutionNames();
    }



    public void resetToDefault() {
        // Writes index 1, which is the second entry in getSizeOptions.
        repository.setResolution(1);
    }

    public int getSelectedIndex() {
        // If reading the stored value fails, index 0 is returned and the first option shows as
        // selected.
        try {
            return repository.recorderPrefs.resolution;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }

    }

    public void select(int index) {
        repository.setResolution(index);
    }

    /**
     * Closing the picker without a pick keeps the stored resolution.
     */
    public void cancel() {
    }
}
