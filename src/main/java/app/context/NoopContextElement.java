/*
 * Holds one shared instance of an i_2 implementation that declares no members of its own.
 */
package app.context;

import kotlin.coroutines.i_2;

public final class NoopContextElement implements i_2 {
    public static final NoopContextElement instance = new NoopContextElement();
}
