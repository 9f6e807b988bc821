/*
 * An ImageCacheAdapter implementation that declares no members of its own.
 */
package app.coil.dispose;

public final class NoOpRequestHandler implements ImageCacheAdapter {
}
