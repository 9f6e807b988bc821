/*
 * Base class giving subclasses typed getters for the storage, config and helper components of one
 * measurement object, whose l field also goes to the superclass.
 */
package measurement;

import androidx.camera.core.impl.a0_2;

public abstract class ServiceAccessor extends a0_2 {
    public final com.google.android.gms.measurement.internal.b_2 measurement;

    public ServiceAccessor(com.google.android.gms.measurement.internal.b_2 measurement) {
        super(measurement.l);
        this.measurement = measurement;
    }

    public final StorageComponent getStorage() {
        StorageComponent storage = this.measurement.g;
        // Each getter re-reads its field on every call and passes it through b_2.p before
        // returning it.
        com.google.android.gms.measurement.internal.b_2.p(storage);
        return storage;
    }

    public final ConfigComponent getConfig() {
        ConfigComponent config = this.measurement.c;
        com.google.android.gms.measurement.internal.b_2.p(config);
        return config;
    }

    public final MeasurementHelper getHelper() {
        MeasurementHelper helper = this.measurement.a;
        com.google.android.gms.measurement.internal.b_2.p(helper);
        return helper;
    }
}
