/*
 * Exposes one long flag through the shared INSTANCE, and get returns it boxed as an Object.
 */
package measurement;

import com.google.android.gms.internal.measurement.w7_2;
import com.google.android.gms.internal.measurement.x7_2;
import com.google.android.gms.internal.measurement.y7_2;

import java.util.List;

public final class LongFlagProvider implements ValueSupplier {
    public static final LongFlagProvider INSTANCE = new LongFlagProvider();

    @Override
    public final Object get() {
        // Reading the registry forces its static initialization.
        List flags = FlagRegistry.flags;
        ((x7_2) (y7_2) w7_2.b.get()).getClass();
        return ((Long) x7_2.t.a()).longValue();
    }
}
