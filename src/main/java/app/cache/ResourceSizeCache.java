/*
 * Sizes and evicts entries of a bounded cache in one of two modes fixed by the constructor. Mode 0
 * comes from the max-size constructor: it weighs each value by its own size and passes evicted
 * values to the listener's recycler. Mode 1 comes from the CacheOwner constructor: it has a
 * capacity of 500, counts every entry as 1 and puts evicted keys back into the shared PooledKey
 * pool.
 */
package app.cache;

import app.engine.MenuItemTask;
import app.engine.ResourceEngine;
import app.pool.PooledKey;
import app.receivers.CacheOwner;
import app.util.SizedCache;

import java.util.ArrayDeque;

public final class ResourceSizeCache extends SizedCache
{
    // 0: sized resource cache, 1: cache whose evicted keys go back to the pool
    public final int mode;
    /**
     * In mode 1 this holds the CacheOwner. In mode 0 it starts null and is later read as an
     * EvictionListener, and eviction does nothing while it stays null.
     */
    public Object listener;

    public ResourceSizeCache(final long maxSize) {
        super(maxSize);
        this.mode = 0;
    }

    @Override
    public final int sizeOf(final Object o) {
        int n = this.mode;
        int size = 1;
        // Mode 1 returns 1 for every entry, so the limit of 500 is a count of entries rather than
        // a total size.
        switch (n) {
            case 1: {
                return size;
            }
        }
        // In mode 0 a null value weighs 1 and any other value weighs its getSize(), so a task of
        // size 2048 uses 2048 of maxSize.
        final MenuItemTask menuItemTask = (MenuItemTask)o;
        n = size;
        if (menuItemTask != null) {
            n = menuItemTask.getSize();
        }
        return n;
    }

    @Override
    public final void onItemEvicted(final Object o, final Object o2) {
        switch (this.mode) {
            case 1: {
                final PooledKey pooledKey = (PooledKey)o;
                // getClass() throws NullPointerException on a null key, so a null key never
                // reaches the pool.
                pooledKey.getClass();
                final ArrayDeque c = PooledKey.POOL;
                // The pool deque is shared by all instances, so the offer is made while holding
                // its lock.
                synchronized (c) {
                    c.offer(pooledKey);
                }
                break;
            }
            case 0: {
                final MenuItemTask menuItemTask = (MenuItemTask)o2;
                final EvictionListener evictionListener = (EvictionListener)this.listener;
                // Recycling happens only when both the listener and the evicted value are
                // non-null; a missing value is skipped without error.
                if (evictionListener != null && menuItemTask != null) {
                    ((ResourceEngine)evictionListener).recycler.recycle(menuItemTask, true);
                    break;
                }
                break;
            }
        }
    }

    public ResourceSizeCache(final CacheOwner listener) {
        super(500L);
        this.mode = 1;
        this.listener = listener;
    }
}
