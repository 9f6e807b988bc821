/*
 * Works like the other long flag supplier but reads x7_2.B, and callers share the single INSTANCE.
 */
package measurement;

import com.google.android.gms.internal.measurement.w7_2;
import com.google.android.gms.internal.measurement.x7_2;
import com.google.android.gms.internal.measurement.y7_2;

import java.util.List;

public final class SecondaryLongFlagProvider implements ValueSupplier {
    public static final SecondaryLongFlagProvider INSTANCE = new SecondaryLongFlagProvider();

    @Override
    public final Object get() {
        // Reading the registry forces its static initialization.
        List flags = FlagRegistry.flags;
        ((x7_2) (y7_2) w7_2.b.get()).getClass();
        // The cast throws if the stored value is not a Long, and the long is boxed again as the
        // Object result.
        return ((Long) x7_2.B.a()).longValue();
    }
}
