package app.recorder.sticky;

/**
 * Empty class with no fields or methods.
 */
public class StickyPlaceholder {
}
