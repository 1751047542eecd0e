/*
 * Abstract Runnable base carrying a public cancelled flag that starts false.
 */
package app.media.player;

public abstract class BaseTask implements Runnable {

    public boolean cancelled = false;
}
