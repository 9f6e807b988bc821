/*
 * Singleton MapEvent implementation exposed as INSTANCE, declaring no members.
 */
package app.main.coroutines;

import app.maps.state.MapEvent;

public final class LoggingListener implements MapEvent {
    public static final LoggingListener INSTANCE = new LoggingListener();
}
