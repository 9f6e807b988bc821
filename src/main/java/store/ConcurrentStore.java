/*
 * Stores events in a concurrent map under keys computed by a pluggable extractor, and builds the
 * backing object used by the four-argument constructor. write gets a key from the event and puts
 * the event under it, so a later event with the same key replaces the earlier one. Only the
 * one-argument constructor creates the map itself; the others keep what they are given in untyped
 * fields, which write casts back.
 */
package store;

import com.google.android.gms.internal.measurement.IconButton;

import j$.util.concurrent.ConcurrentHashMap;

import java.util.concurrent.ConcurrentMap;

import factories.KeyFactory;
import factories.ValueFactory;

import diagnostics.Diagnostics;

import hashing.KeyHasher;

import listeners.AddCustomClickListener;

public final class ConcurrentStore implements KeyedStore, EventSink {

    public final Object map;
    public final Object keyExtractor;

    public ConcurrentStore(PrefixedKeyBuilder map, IconButton keyExtractor) {
        this.map = map;
        this.keyExtractor = keyExtractor;
    }

    @Override 
    public void write(AddCustomClickListener event) {
        // Both casts throw ClassCastException unless the fields hold a ConcurrentMap and a
        // KeyExtractor.
        ConcurrentMap map = (ConcurrentMap) this.map;
        KeyExtractor extractor = (KeyExtractor) this.keyExtractor;
        Object key = extractor.extractKey(event);
        // The map made by the one-argument constructor is a ConcurrentHashMap, which rejects null
        // keys, so a null from the extractor makes put throw NullPointerException.
        map.put(key, event);
    }

    public ConcurrentStore(PrefixedKeyBuilder map, KeyFactory keyFactory, ValueFactory valueFactory, int variant) {
        this(map, createBacking(keyFactory, valueFactory, variant));
    }

    // Variant 1 and 2 back the result with a single keyed store, any other value with a router
    private static IconButton createBacking(KeyFactory keyFactory, ValueFactory valueFactory, int variant) {
        return switch (variant) {
            case 1 -> {
                ConcurrentStore s = new ConcurrentStore(new Diagnostics(9));
                yield new IconButton(keyFactory, valueFactory, s);
            }
            case 2 -> {
                ConcurrentStore s = new ConcurrentStore(new KeyHasher(8));
                yield new IconButton(keyFactory, valueFactory, s);
            }
            default -> new IconButton(keyFactory, valueFactory, new EventRouter());
        };
    }

    public ConcurrentStore(KeyExtractor keyExtractor) {
        this.map = new ConcurrentHashMap();
        this.keyExtractor = keyExtractor;
    }
}
