package util

import android.content.Context
import sdk.SdkInstance

/**
 * Whether an SDK instance may track: tracking is allowed and the module is enabled unless turned
 * off.
 */
object SdkState {
    private val disabled = HashSet<SdkInstance>()
    private val trackingBlocked = HashSet<SdkInstance>()
    private val lastRefresh = HashMap<SdkInstance, Long>()

    @JvmStatic
    fun isTrackingAllowed(context: Context, sdkInstance: SdkInstance): Boolean =
        synchronized(this) { sdkInstance !in trackingBlocked }

    @JvmStatic
    fun isModuleEnabled(sdkInstance: SdkInstance): Boolean = synchronized(this) { sdkInstance !in disabled }

    /** Notes the time the instance's state was last looked at. */
    @JvmStatic
    fun refresh(context: Context, sdkInstance: SdkInstance) {
        synchronized(this) { lastRefresh[sdkInstance] = System.currentTimeMillis() }
    }
}
