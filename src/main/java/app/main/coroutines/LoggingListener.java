package app.main.coroutines;

/**
 * Stateless singleton; one shared instance suffices.
 */
public final class LoggingListener implements MapEvent {
    public static final LoggingListener INSTANCE = new LoggingListener();
}
