/*
 * Forwards application-wide activity lifecycle callbacks to the SDK. Every callback logs the
 * activity's local class name. Only resume, start and stop do more: resume hands the activity to
 * ActivityTracker, and start and stop are passed to the lifecycle handler. Exceptions are logged,
 * not rethrown.
 */
package sdk.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import core.EventBus
import telemetry.ActivityLifecycleHandler
import utils.ActivityTracker

/**
 * @property sdkInstance current sdk instance
 * @property activityLifecycleHandler current lifecycle handler for the activity
 */
class SdkActivityLifecycleCallbacks(
    val sdkInstance: EventBus,
    val activityLifecycleHandler: ActivityLifecycleHandler
) : Application.ActivityLifecycleCallbacks {

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
        sdkInstance.logger.log { " onActivityCreated() : ${activity.localClassName}" }
    }

    override fun onActivityDestroyed(activity: Activity) {
        sdkInstance.logger.log { " onActivityDestroyed() : ${activity.localClassName}" }
    }

    override fun onActivityPaused(activity: Activity) {
        sdkInstance.logger.log { " onActivityPaused() : ${activity.localClassName}" }
    }

    override fun onActivityResumed(activity: Activity) {
        // The outer try covers logging and reaching the handler's instance. The inner one logs
        // tracking failures through the handler's own logger and tag.
        try {
            sdkInstance.logger.log { " onActivityResumed() : ${activity.localClassName}" }
            val handler = activityLifecycleHandler
            val handlerInstance = handler.sdkInstance
            try {
                // Tracking only happens when the handler's instance config is enabled; otherwise a
                // resume is only logged.
                if (handlerInstance.config.enabled) {
                    handlerInstance.logger.log(message = LogMessageProvider(handler, 0))
                    ActivityTracker.onActivityResumed(activity, handlerInstance)
                }
            } catch (e: Exception) {
                handlerInstance.logger.log(1, e, LogMessageProvider(handler, 1))
            }
        } catch (e: Exception) {
            sdkInstance.logger.log(1, e) { "onActivityResumed() : " }
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        sdkInstance.logger.log { " onActivitySaveInstanceState() : ${activity.localClassName}" }
    }

    /**
     * Start and stop processing stays with the handler, and any exception it throws is logged here
     * so the activity callback still returns normally.
     */
    override fun onActivityStarted(activity: Activity) {
        try {
            sdkInstance.logger.log { " onActivityStarted() : ${activity.localClassName}" }
            activityLifecycleHandler.processActivityStart(activity)
        } catch (e: Exception) {
            sdkInstance.logger.log(1, e) { "onActivityStarted() : " }
        }
    }

    override fun onActivityStopped(activity: Activity) {
        try {
            sdkInstance.logger.log { " onActivityStopped() : ${activity.localClassName}" }
            activityLifecycleHandler.processActivityStop(activity)
        } catch (e: Exception) {
            sdkInstance.logger.log(1, e) { "onActivityStopped() : " }
        }
    }
}
