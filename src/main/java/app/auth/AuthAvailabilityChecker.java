/*
 * Decides whether Google Play services can serve sign-in and caches the answer in a static field
 * shared by every instance, so once it is set, later calls skip the checks. A failed check falls
 * back to a resolution-intent test and a fallback package lookup to choose between codes 3 and 2.
 */
package app.auth;

import android.content.Context;

import androidx.fragment.app.d0_2;

import app.ui.card.MoEngageConfigBuilder;
import tasks.BaseAvailabilityChecker;
import tasks.ConstantsHolder;
import tasks.LooperConfig;

import playservices.PlayServicesChecker;

import common.PackageUtils;

public final class AuthAvailabilityChecker extends BaseAvailabilityChecker {

    // 1 until computed; then 4 (services available), 3 (no resolution and fallback package present) or 2.
    public static int cachedAvailability = 1;

    public final synchronized int getAvailabilityStatus() {
        if (cachedAvailability == 1) {
            PlayServicesChecker checker = PlayServicesChecker.INSTANCE;
            int result = checker.checkAvailability(context, 12451000);
            // A result of 0 from checkAvailability means available; any other result goes to the
            // fallback tests.
            if (result == 0) {
                cachedAvailability = 4;
            } else if (checker.getResolutionIntent(result, context, null) == null
                    && PackageUtils.getVersionCode(context, "com.google.android.gms.auth.api.fallback") != 0) {
                cachedAvailability = 3;
            } else {
                cachedAvailability = 2;
            }
        }
        return cachedAvailability;
    }

    public AuthAvailabilityChecker(Context context, d0_2 fragmentManager, MoEngageConfigBuilder moeConfigBuilder, ConstantsHolder constantsHolder, LooperConfig looperConfig) {
        super(context, fragmentManager, moeConfigBuilder, constantsHolder, looperConfig);
    }
}
