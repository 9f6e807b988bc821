/*
 * Concrete DiskCacheFactory that adds nothing beyond the base construction and build logic.
 */
package app.cache;

import com.google.android.gms.internal.measurement.p4_2;

public final class InternalCacheFactory extends DiskCacheFactory
{
    public InternalCacheFactory(final p4_2 config) {
        super(config);
    }
}
