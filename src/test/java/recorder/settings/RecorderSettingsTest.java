/*
 * Checks that values set through ConfigViewModel are stored where a newly built RecorderSettings
 * and RecordSettings read them, and that each picker's option names line up with the values
 * RecordSettings.createVideoParams derives from the stored index.
 */
package recorder.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.recorder.config.RecordSettings;

import com.quanevex.screen.recorder.viewmodel.ConfigViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RecorderSettingsTest {

    @Test
    public void chosenSettingsAreReadBackAfterRestart() {
        ConfigViewModel viewModel = new ConfigViewModel();
        // the settings are app-wide singletons: put them back for the other tests
        RecorderConfig before = viewModel.config.settingsSnapshot.copy();
        try {
            viewModel.setDelay(2);
            viewModel.setAutoStart(true);
            viewModel.setVideoFps(4);

            // A new instance stands for the app after a restart; it sees the values only if the
            // setters stored them where a fresh instance reads them.
            RecorderSettings restarted = new RecorderSettings(null);
            assertEquals(2, restarted.settingsSnapshot.delaySeconds);
            assertTrue(restarted.settingsSnapshot.autoStart);
            RecordSettings record = new RecordSettings(null);
            // The stored frame rate is the option index, 4, while createVideoParams turns it into
            // 30 frames per second.
            assertEquals(4, record.frameRate);
            assertEquals(30, record.createVideoParams().frameRate);
        } finally {
            viewModel.setDelay(before.delaySeconds);
            viewModel.setAutoStart(before.autoStart);
            viewModel.setVideoFps(before.frameRate);
        }
    }

    /** Each picker shows the names of its own setting, in the order the recorder reads them. */
    @Test
    public void optionNamesMatchTheValuesRecorded() {
        ConfigViewModel viewModel = new ConfigViewModel();
        assertEquals("Portrait", viewModel.getOrientationOptions()[1]);
        assertEquals(4, viewModel.getDelayOptions().length);
        String[] fpsNames = viewModel.getFpsOptions();
        String[] bitrateNames = viewModel.getBitrateOptions();
        assertEquals(10, bitrateNames.length);
        RecordSettings record = new RecordSettings(null);
        // Index 0 is skipped; for every other index the name must equal the derived rate plus "
        // FPS", e.g. index 4 must be named "30 FPS".
        for (int i = 1; i < fpsNames.length; i++) {
            record.frameRate = i;
            assertEquals(fpsNames[i], record.createVideoParams().frameRate + " FPS");
        }
        // after "Auto" the quality names rise, and so must the bitrates recorded
        int previous = 0;
        for (int i = 1; i < bitrateNames.length; i++) {
            record.bitrate = i;
            int bitrate = record.createVideoParams().bitrate;
            // The option name is the failure message, so a bitrate that does not rise strictly
            // above the previous one names its quality.
            assertTrue(bitrateNames[i], bitrate > previous);
            previous = bitrate;
        }
    }
}
