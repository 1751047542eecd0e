/*
 * A generic cache over a Store of T keyed by K; its scheduler goes to CacheBase and the store is
 * not retained.
 */
package app.scheduling;

import lib.store.core.Store;

import rx.Scheduler;

public class SchedulingCache<T, K> extends CacheBase {

    public SchedulingCache(Store<T, K> store, Scheduler scheduler) {
        super(scheduler);
    }
}
