/*
 * Exposes one shared DefaultConstants instance, created when the interface initializes.
 */
package tasks;

public interface ConstantsHolder {
    DefaultConstants DEFAULT_INSTANCE = new DefaultConstants();
}
