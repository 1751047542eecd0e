/*
 * A cache built over a BasicStore; only the two-argument form passes its scheduler on to
 * CacheBase, which keeps nothing.
 */
package app.scheduling;

import lib.store.core.BasicStore;

import rx.Scheduler;

public class DefaultCache extends CacheBase {

    public DefaultCache(BasicStore store) {
    }

    /**
     * The store is not kept here either; only the scheduler reaches the base constructor.
     */
    public DefaultCache(BasicStore store, Scheduler scheduler) {
        super(scheduler);
    }
}
