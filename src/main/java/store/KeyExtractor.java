/*
 * Maps an event to the key ConcurrentStore stores it under.
 */
package store;

import listeners.AddCustomClickListener;

public interface KeyExtractor {
    Object extractKey(AddCustomClickListener event);
}
