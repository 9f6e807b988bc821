/*
 * Splits events between two stores by key. Both stores are built here with different extractors,
 * and the secondary store's extractor alone decides where each event goes.
 */
package store;

import diagnostics.Diagnostics;

import hashing.KeyHasher;

import listeners.AddCustomClickListener;

public final class EventRouter implements EventSink {

    public final ConcurrentStore primaryStore;
    public final ConcurrentStore secondaryStore;

    public EventRouter() {
        this.primaryStore = new ConcurrentStore(new Diagnostics(9));
        this.secondaryStore = new ConcurrentStore(new KeyHasher(8));
    }

    @Override 
    public void write(AddCustomClickListener event) {
        ConcurrentStore s = this.secondaryStore;
        // The key must be a String, and a null key throws at the comparison; the chosen store then
        // extracts its own key again when writing.
        String key = (String) ((KeyExtractor) s.keyExtractor).extractKey(event);
        // Events keyed "001" go to the primary store, all others to the secondary one
        if (!key.equals("001")) {
            s.write(event);
        } else {
            this.primaryStore.write(event);
        }
    }
}
