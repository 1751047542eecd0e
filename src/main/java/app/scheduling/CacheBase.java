/*
 * Base for scheduler-aware caches; neither constructor stores its argument, so instances carry no
 * state.
 */
package app.scheduling;

import rx.Scheduler;

public class CacheBase {

    public CacheBase() {
    }

    public CacheBase(Scheduler sc) {
    }
}
