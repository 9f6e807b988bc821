/*
 * Builds log text for an ActivityLifecycleHandler, chosen by kind and prefixed with the handler's
 * tag.
 */
package sdk.lifecycle

import kotlin.jvm.internal.Lambda
import telemetry.ActivityLifecycleHandler

class LogMessageProvider(
    val handler: ActivityLifecycleHandler,
    val kind: Int,
) : Lambda<String>(0), Function0<String> {
    override fun invoke(): String {
        return when (kind) {
            0 -> handler.tag + " onResume() : "
            1 -> handler.tag + " onResume() : "
            2 -> handler.tag + " onStart() : "
            // Only kind 3 reads activityCounter, at call time. Kinds 0 and 1 give the same text,
            // as do 5 and every other kind.
            3 -> handler.tag + " onStop() : Activity Counter: " + handler.activityCounter
            4 -> handler.tag + " onStop() : "
            5 -> handler.tag + " processActivityStart() : "
            else -> handler.tag + " processActivityStart() : "
        }
    }
}
