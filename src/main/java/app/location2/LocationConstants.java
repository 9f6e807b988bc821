/*
 * Declares DEFAULT_VALUE, a constant that the static initializer sets to zero.
 */
package app.location2;

import java.util.WeakHashMap;

public abstract class LocationConstants {
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
        new WeakHashMap();
    }
}
