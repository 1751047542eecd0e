/*
 * Empty marker interface with no members; implementing it adds only the type.
 */
package app.model.contract;

public interface ModelContract {
}
