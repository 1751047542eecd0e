package recorder.settings;

/**
 * Marker parameter type of the RecorderSettings constructor
 */
public class ConfigToken {
}
