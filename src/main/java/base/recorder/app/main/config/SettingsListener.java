package base.recorder.app.main.config;

/**
 * Marker type implemented by ConfigViewModel.
 */
public interface SettingsListener {
}
