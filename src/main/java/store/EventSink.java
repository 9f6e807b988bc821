/*
 * Receives one event per call; ConcurrentStore and EventRouter implement it.
 */
package store;

import listeners.AddCustomClickListener;

public interface EventSink {
    void write(AddCustomClickListener event);
}
