/*
 * An empty interface with no methods; implementing it adds no behaviour.
 */
package app.videoedit.listeners;

public interface Marker {}
