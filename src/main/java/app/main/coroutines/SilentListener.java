package app.main.coroutines;

/**
 * Stateless singleton; one shared instance suffices.
 */
public final class SilentListener implements MapEvent {
    public static final SilentListener INSTANCE = new SilentListener();
}
