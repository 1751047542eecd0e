package lib.store.core;

/**
 * Stand-in for the "Store" caching library type (lib.store.core.BasicStore) that app.scheduling
 * names; the app only passes it around as a type, so it declares no members.
 */
public interface BasicStore {
}
