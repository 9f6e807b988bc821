/*
 * Builds lazy log messages that combine the handler tag with a callback name chosen by kind. Kinds
 * 0 and 1 both give onResume, and 5 and every unmatched kind give processActivityStart.
 */
package sdk.lifecycle

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Intrinsics
import runtime.LambdaBase
import telemetry.ActivityLifecycleHandler

class LogMessageProvider(
    val handler: ActivityLifecycleHandler,
    val kind: Int,
) : LambdaBase(0), Function0<String> {
    override fun invoke(): String {
        return when (kind) {
            0 -> Intrinsics.j(" onResume() : ", handler.tag)
            1 -> Intrinsics.j(" onResume() : ", handler.tag)
            2 -> Intrinsics.j(" onStart() : ", handler.tag)
            // Only this kind reads live state: it appends the activity counter as it is when the
            // message is built.
            3 -> handler.tag + " onStop() : Activity Counter: " + handler.activityCounter
            4 -> Intrinsics.j(" onStop() : ", handler.tag)
            5 -> Intrinsics.j(" processActivityStart() : ", handler.tag)
            else -> Intrinsics.j(" processActivityStart() : ", handler.tag)
        }
    }
}
