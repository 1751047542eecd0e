/*
 * Mutable holder for the recorder settings, one public field per setting; copy returns a separate
 * field-by-field duplicate.
 */
package recorder.settings;

/**
 * Snapshot of the recorder settings published by RecorderSettings.settingsLiveData; one field per
 * setting.
 */
public class RecorderConfig implements Cloneable {
    public int resolution;
    public int bitrate;
    public int bitrateMode;
    public int frameRate;
    public int orientation;
    public boolean audioEnabled;
    public int delaySeconds;
    public boolean useFloatWindow;
    public boolean usePicFloat;
    public boolean hideFloatWhenRecording;
    public boolean exitWhenFloatClosed;
    public boolean stopWhenScreenLocked;
    public boolean useCamera;
    public boolean autoStart;
    public boolean countdown;
    public boolean hideNotification;
    public String savePath;
    public String shotSavePath;

    public RecorderConfig copy() {
        try {
            // Object.clone copies every field; the two Strings are shared but immutable, so
            // changing the copy never alters the original.
            return (RecorderConfig) clone();
        } catch (CloneNotSupportedException e) {
            // Cannot happen, because the class implements Cloneable.
            throw new AssertionError(e);
        }
    }
}
