/*
 * Zero-argument functions that each read one Firebase Remote Config value about the ETA to pickup.
 * Each of the three shared instances reads its key again on every invoke, so values fetched later
 * are picked up.
 */
package app.tracking;


import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public final class EtaToPickupConfigLambda extends Lambda<Object> implements Function0<Object> {
    public static final EtaToPickupConfigLambda ETA_ADJUSTMENT_PERCENTAGE = new EtaToPickupConfigLambda(0);
    public static final EtaToPickupConfigLambda ETA_IS_CAPPED = new EtaToPickupConfigLambda(1);
    public static final EtaToPickupConfigLambda ETA_SHOW = new EtaToPickupConfigLambda(2);
    public final int variant;

    public EtaToPickupConfigLambda(int variant) {
        // Arity 0 matches Function0.
        super(0);
        this.variant = variant;
    }

    @Override
    public final Object invoke() {
        int variant = this.variant;
        Boolean flag;
        switch (variant) {
            case 0:
                // Variant 0 returns the percentage as a boxed Long.
                return FirebaseRemoteConfig.getInstance().getLong("eta_to_pickup_adjustment_percentage");
            default:
                switch (variant) {
                    case 1:
                        flag = FirebaseRemoteConfig.getInstance().getBoolean("eta_to_pickup_is_capped");
                        break;
                    // Any variant other than 0 and 1, including 2, reads eta_to_pickup_show.
                    default:
                        flag = FirebaseRemoteConfig.getInstance().getBoolean("eta_to_pickup_show");
                        break;
                }
                return flag;
        }
    }
}
