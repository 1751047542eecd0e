/*
 * One-method callback for anything that can be told to refresh.
 */
package app.material;

public interface RefreshListener {
    void refresh();
}
