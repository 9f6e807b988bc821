/*
 * Holds a lazily created main-thread Handler, built on first use without synchronization
 * (LazyThreadSafetyMode.NONE).
 */
package mainhandler;

import kotlin.LazyThreadSafetyMode;

import lazyinit.Lazies;
import lazyinit.LazyValue;

public abstract class MainHandlerHolder {
    public static final LazyValue mainHandler$delegate;

    static {
        mainHandler$delegate = Lazies.create(LazyThreadSafetyMode.NONE, MainHandlerSupplier.INSTANCE);
    }
}
