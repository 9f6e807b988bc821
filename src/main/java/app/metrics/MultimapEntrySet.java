/*
 * Presents a multimap as a live entry set that holds no elements itself. contains and size read
 * multimap.map, while remove and the retainAll fallback change the map inside multimap.backing.
 * The bulk removal and retention methods try a general path first and fall back to per-element
 * work when that path throws UnsupportedOperationException.
 */
package app.metrics;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

public final class MultimapEntrySet extends AbstractMapEntrySet {
    /**
     * Every answer and change made through this set goes to this object.
     */
    public final MultimapBacking multimap;

    public MultimapEntrySet(MultimapBacking multimapBacking) {
        this.multimap = multimapBacking;
    }

    public final void clearMultimap() {
        this.multimap.clear();
    }

    /**
     * If the bulk removal throws UnsupportedOperationException, each element is removed one at a
     * time, and the result is true if any single removal succeeded.
     */
    public final boolean removeAllFallback(Collection collection) {
        // A null collection fails here at once with a NullPointerException, before any removal
        // starts.
        collection.getClass();
        boolean retained = false;
        try {
            retained = androidx.lifecycle.t1_2.N1(this, collection);
        } catch (UnsupportedOperationException e) {
            Iterator it = collection.iterator();
            while (it.hasNext()) {
                retained |= remove(it.next());
            }
        }
        return retained;
    }

    @Override
    public final void clear() {
        clearMultimap();
    }

    @Override
    public final boolean contains(Object obj) {
        Collection entrySet = this.multimap.map.entrySet();
        entrySet.getClass();
        boolean contains = false;
        try {
            // A ClassCastException or NullPointerException from the lookup is swallowed, so a null
            // or wrongly typed argument just reports false.
            contains = entrySet.contains(obj);
        } catch (ClassCastException | NullPointerException e) {
        }
        return contains;
    }

    /**
     * When super.retainAll is unsupported, collects the keys of the entries this set contains and
     * keeps only those keys in the backing multimap.
     */
    public final boolean retainAllFallback(Collection collection) {
        collection.getClass();
        boolean retained = false;
        try {
            retained = super.retainAll(collection);
        } catch (UnsupportedOperationException e) {
            // Sizes the key set so it needs no resize at load factor 0.75: sizes 0 to 2 get one
            // extra slot (2 gives 3), sizes below 2^30 are divided by 0.75 and rounded up (6 gives
            // 8, 7 gives 10), and larger sizes are capped at Integer.MAX_VALUE.
            int size = collection.size();
            if (size < 3) {
                if (size < 0) {
                    throw new IllegalArgumentException(com.google.android.libraries.places.internal.b_2.i("expectedSize cannot be negative but was: ", size));
                }
                size++;
            } else if (size < 1073741824) {
                size = (int) Math.ceil((double) size / 0.75d);
            } else {
                size = Integer.MAX_VALUE;
            }
            HashSet hashSet = new HashSet(size);
            for (Object obj : collection) {
                // Only objects this set actually contains contribute a key; anything else is
                // ignored.
                if (contains(obj) && (obj instanceof Map.Entry)) {
                    hashSet.add(((Map.Entry) obj).getKey());
                }
            }
            // The backing's key view is created on first use and cached in keySet, so later calls
            // reuse the same view.
            MapBasedMultimap mapBasedMultimap = this.multimap.backing;
            Keys keys = mapBasedMultimap.keySet;
            if (keys == null) {
                Map map = mapBasedMultimap.map;
                keys = new Keys(mapBasedMultimap, map);
                mapBasedMultimap.keySet = keys;
            }
            retained = keys.retainAll(hashSet);
        }
        return retained;
    }

    @Override
    public final boolean isEmpty() {
        return this.multimap.isEmpty();
    }

    @Override
    public final Iterator iterator() {
        return new EntryIterator(this.multimap);
    }

    public final int backingSize() {
        return this.multimap.map.size();
    }

    @Override
    public final boolean remove(Object obj) {
        // Anything that contains rejects returns false before the cast to Map.Entry.
        if (!contains(obj)) {
            return false;
        }
        Map.Entry entry = (Map.Entry) obj;
        entry.getClass();
        MultimapBacking multimapBacking = this.multimap;
        Object key = entry.getKey();
        MapBasedMultimap mapBasedMultimap = multimapBacking.backing;
        Map map = mapBasedMultimap.map;
        map.getClass();
        Object removed = null;
        try {
            // Removes the whole key at once; if the lookup throws, removed stays null and nothing
            // is cleared.
            removed = map.remove(key);
        } catch (ClassCastException | NullPointerException e) {
        }
        Collection collection = (Collection) removed;
        // The detached value collection is emptied, and the method returns true even when the key
        // had no collection to remove.
        if (collection != null) {
            collection.size();
            collection.clear();
        }
        return true;
    }

    @Override
    public final boolean removeAll(Collection collection) {
        return removeAllFallback(collection);
    }

    @Override
    public final boolean retainAll(Collection collection) {
        return retainAllFallback(collection);
    }

    /**
     * Counts the entries of multimap.map, while isEmpty asks the multimap itself.
     */
    @Override
    public final int size() {
        return backingSize();
    }
}
