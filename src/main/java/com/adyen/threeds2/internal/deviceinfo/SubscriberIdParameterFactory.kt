/*
 * Creates a SubscriberId parameter for the held Application through a companion dispatcher that
 * routes on mask1 + mask2. invoke passes the factory with masks summing to 0, which lands in
 * create. create dispatches the same factory again with masks summing to 1, so createId builds the
 * value. counter and flag live in the companion and are shared by all instances; create and
 * createId hand them back and forth, with each update adding a constant modulo 128.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.telephony.SubscriberId

internal class SubscriberIdParameterFactory(
    private val application: Application
) : () -> DeviceParameter {

    companion object {
        private var counter = 1
        private var flag = 0

        // Picks the handler from the combination of the three masks.
        @JvmStatic
        fun dispatch(args: Array<Any>, mask1: Int, mask2: Int, mask3: Int): Any {
            val p1 = mask1.inv()
            val p2 = mask2.inv()
            val bits1 = (mask1 or mask3).inv()
            val bits2 = mask2 or (p1 or mask3.inv()).inv() or bits1
            val bits3 = (p2 or mask3).inv() or ((p1 or p2).inv() or (p1 or mask3).inv())
            // Always equals mask1 + mask2 with wraparound, whatever mask3 is; -917167793 +
            // 917167794 = 1 selects createId.
            if (bits1 * 880 + (bits2 * -880 + (bits3 * -880 + (mask2 * 881 + mask1 * 881))) != 1) {
                return create(args)
            }
            return createId(args)
        }

        private fun create(args: Array<Any>): Any {
            val factory = args[0] as SubscriberIdParameterFactory
            val f0 = flag
            // Reduces to flag + 121; from flag 0 this is 121, which is odd, so the second dispatch
            // runs.
            val f1 = ((f0 or 0x79) shl 1) - (-((f0.inv() and 0x79) or (f0 and 0x79.inv()))).inv() - 1
            counter = f1 % 128
            if (f1 % 2 == 0) {
                dispatch(arrayOf<Any>(factory), -917167793, 917167794, System.identityHashCode(factory)) as DeviceParameter
                throw NullPointerException()
            }
            val parameter = dispatch(
                arrayOf<Any>(factory), -917167793, 917167794, System.identityHashCode(factory)
            ) as DeviceParameter
            val c = counter
            // Computes counter + 93; after createId sets counter to 33, flag becomes 126.
            val f2 = ((c or 0x5d) shl 1) - (c xor 0x5d)
            flag = f2 % 128
            if (f2 % 2 != 0) {
                throw NullPointerException()
            }
            return parameter
        }

        private fun createId(args: Array<Any>): Any {
            val factory = args[0] as SubscriberIdParameterFactory
            val id = SubscriberId(factory.application)
            val f0 = flag
            // These lines compute flag + 33, so with flag at 0 counter becomes 33.
            val f1 = f0 and 0x21
            val f2 = ((f0 xor 0x21) or f1) shl 1
            val f3 = -((f0 or 0x21) and f1.inv())
            val f4 = ((f2 or f3) shl 1) - (f3 xor f2)
            counter = f4 % 128
            if (f4 % 2 == 0) {
                throw NullPointerException()
            }
            return id
        }
    }

    private fun parameter(): DeviceParameter =
        dispatch(arrayOf<Any>(this), -917167793, 917167794, System.identityHashCode(this)) as DeviceParameter

    override fun invoke(): DeviceParameter =
        dispatch(arrayOf<Any>(this), -1556320858, 1556320858, System.identityHashCode(this)) as DeviceParameter
}
