/*
 * Supplies a log message built lazily by combining the fixed handler tag with the name of a
 * lifecycle callback, chosen by kind. Kinds 0 to 4 select onCreate, onDestroy, onPause, onResume
 * and onStart.
 */
package sdk.lifecycle

import com.moengage.core.internal.lifecycle.GlobalApplicationLifecycleObserver
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Intrinsics
import runtime.LambdaBase

class GlobalLifecycleLogProvider(
    val observer: GlobalApplicationLifecycleObserver,
    val kind: Int,
) : LambdaBase(0), Function0<String> {
    /**
     * Every kind outside 0 to 4, negatives included, falls through to the onStop message.
     */
    override fun invoke(): String {
        return when (kind) {
            0 -> Intrinsics.j(" onCreate() : ", "Core_GlobalApplicationLifecycleHandler")
            1 -> Intrinsics.j(" onDestroy() : ", "Core_GlobalApplicationLifecycleHandler")
            2 -> Intrinsics.j(" onPause() : ", "Core_GlobalApplicationLifecycleHandler")
            3 -> Intrinsics.j(" onResume() : ", "Core_GlobalApplicationLifecycleHandler")
            4 -> Intrinsics.j(" onStart() : ", "Core_GlobalApplicationLifecycleHandler")
            else -> Intrinsics.j(" onStop() : ", "Core_GlobalApplicationLifecycleHandler")
        }
    }
}
