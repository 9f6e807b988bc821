/*
 * Single-argument callback for the main activity: variant 0 casts the argument to String and
 * passes it to updatePushToken, any other variant stores a WaitingTimes argument's min as
 * waitingTime and ignores null.
 */
package app.main.coroutines

import com.evnevik.customer.data.model.booking.tenant.WaitingTimes
import com.evnevik.customer.feature.main.MainActivity
import kotlin.jvm.internal.Lambda

internal class MainActivityCallback(
    val variant: Int,
    val mainActivity: MainActivity,
) : Lambda<Any>(1), Function1<Any?, Any> {
    override fun invoke(p0: Any?): Any
        = when(variant) {
            0 -> {
                val key = p0 as String

                mainActivity.mainViewModel().updatePushToken(key)
                Unit
            }
            else -> {
                val time = p0 as WaitingTimes?

                if (time != null) {
                    mainActivity.waitingTime = time.min
                }
                Unit
            }
        }
}
