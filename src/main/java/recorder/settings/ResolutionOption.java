/*
 * Plain holder for one resolution choice: a display label, width, height and frame rate, each set
 * once by the constructor.
 */
package recorder.settings;

/**
 * Helper class to define resolution options
 */
public class ResolutionOption {
    public String label;
    public int width;
    public int height;
    public int frameRate;

    public ResolutionOption(String label, int width, int height, int frameRate) {
        this.label = label;
        this.width = width;
        this.height = height;
        this.frameRate = frameRate;
    }
}
