package app.di;

/**
 * Hands out an app-wide instance when it is asked for, so the holder can be built before it; the
 * network interceptors get the session this way.
 */
public interface ServiceProvider {
    Object get();
}
