// Stands in for MoEngage core's ActivityLifecycleHandler (not served): its SDK instance, and the tag and start counter its log texts read.
package telemetry

import sdk.SdkInstance

open class ActivityLifecycleHandler(val sdkInstance: SdkInstance) {
    val tag = "Core_ActivityLifecycleHandler"

    /** Activities started and not yet stopped. */
    var activityCounter = 0
}
