package recorder.settings;

/**
 * Marker type implemented by RecorderSettings.
 */
public interface SettingsProvider {
}
