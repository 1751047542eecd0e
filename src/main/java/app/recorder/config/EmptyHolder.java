/*
 * Empty type passed to the RecordSettings constructor, which never reads it.
 */
package app.recorder.config;

public class EmptyHolder {
}
