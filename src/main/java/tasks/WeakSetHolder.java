/*
 * Keeps one process-wide set whose elements are held weakly and vanish once nothing else
 * references them.
 */
package tasks;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public abstract class WeakSetHolder {
    public static final Set weakSet;

    public static Set getWeakSet() {
        Set weakSet = WeakSetHolder.weakSet;
        // The lock covers only the field read.
        synchronized (weakSet) {
            return weakSet;
        }
    }

    static {
        weakSet = Collections.newSetFromMap(new WeakHashMap<>());
    }
}
