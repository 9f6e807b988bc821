/*
 * A Resolver that adds one method mapping a requested index to an int.
 */
package app.resolver;

public interface IndexResolver extends Resolver {
    int resolveIndex(int requestedIndex);
}
