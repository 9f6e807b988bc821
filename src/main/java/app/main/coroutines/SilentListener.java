/*
 * MainEvent implementation with one shared INSTANCE and no members of its own.
 */
package app.main.coroutines;

import app.maps.state.MapEvent;

public final class SilentListener implements MapEvent {
    public static final SilentListener INSTANCE = new SilentListener();
}
