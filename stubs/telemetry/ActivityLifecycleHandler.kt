// Stands in for MoEngage core's ActivityLifecycleHandler (not served): the tag and start counter its log texts read.
package telemetry

open class ActivityLifecycleHandler {
    val tag = "Core_ActivityLifecycleHandler"

    /** Activities started and not yet stopped. */
    var activityCounter = 0
}
