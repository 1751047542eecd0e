/*
 * Empty callback type; VideoListLoadTask casts it to VideoListResultListener.
 */
package app.floatwindow;

public interface ListCallback {

}
