/*
 * Creates an MmsUaProfUrl parameter for the held Application through a companion dispatcher that
 * routes on the sum of its first two masks. invoke passes the factory with masks summing to 0,
 * which reaches parameterOf. parameterOf dispatches the same factory again with masks summing to
 * 1, so createUrl builds the value. The companion's counter is shared by every instance, while
 * flag is never assigned here and stays 0.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.telephony.MmsUaProfUrl

internal class MmsUaProfUrlParameterFactory(
    private val application: Application
) : () -> DeviceParameter {

    companion object {
        private var counter = 1
        private var flag = 0

        // Picks the handler from the combination of the three masks.
        @JvmStatic
        fun dispatch(args: Array<Any>, mask1: Int, mask2: Int, mask3: Int): Any {
            val p1 = mask1.inv()
            val bits1 = (mask1 or mask2.inv()).inv() or (mask2 or mask3).inv()
            val bits2 = (p1 or mask2 or mask3).inv()
            val bits3 = (mask3.inv() or p1 or mask2).inv() or (mask1 or mask2 or mask3).inv()
            // Always equals mask1 + mask2 with wraparound; mask3 does not matter, and only a total
            // of 1 reaches createUrl.
            if (bits1 * 302 + (bits2 * -604 + (bits3 * -302 + (mask2 * -301 + mask1 * 303))) != 1) {
                return parameterOf(args)
            }
            return createUrl(args)
        }

        private fun parameterOf(args: Array<Any>): Any {
            val factory = args[0] as MmsUaProfUrlParameterFactory
            val f0 = flag
            // Adding the AND and the OR of two values gives their sum, so this is flag + 35, which
            // is 35 while flag stays 0.
            val f1 = (f0 and 0x23) + (f0 or 0x23)
            counter = f1 % 128
            if (f1 % 2 == 0) {
                val parameter = dispatch(
                    arrayOf<Any>(factory), 1704844889, -1704844888, System.identityHashCode(factory)
                ) as DeviceParameter
                val unused = 31 / 0
                return parameter
            }
            return dispatch(
                arrayOf<Any>(factory), 1704844889, -1704844888, System.identityHashCode(factory)
            ) as DeviceParameter
        }

        private fun createUrl(args: Array<Any>): Any {
            val factory = args[0] as MmsUaProfUrlParameterFactory
            val url = MmsUaProfUrl(factory.application)
            val f0 = flag
            // These steps compute flag + 99, so counter ends at 99 after each call.
            val f1 = f0 and 0x63
            val f2 = -(-((f0 xor 0x63) or f1))
            val f3 = ((f1 or f2) shl 1) - (f2 xor f1)
            counter = f3 % 128
            if (f3 % 2 == 0) {
                throw NullPointerException()
            }
            return url
        }
    }

    private fun parameter(): DeviceParameter =
        dispatch(arrayOf<Any>(this), 1704844889, -1704844888, System.identityHashCode(this)) as DeviceParameter

    override fun invoke(): DeviceParameter =
        dispatch(arrayOf<Any>(this), 973977932, -973977932, System.identityHashCode(this)) as DeviceParameter
}
