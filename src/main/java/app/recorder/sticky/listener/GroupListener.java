package app.recorder.sticky.listener;

/**
 * Names the sticky group of each adapter position.
 */
public interface GroupListener {
    String getGroupName(int position);
}
