/*
 * Creates a TextAutoPunctuate parameter for the held Application through a companion dispatcher
 * that routes on mask1 + mask2. The masks in invoke total 0 and reach create. create wraps the
 * factory in a new array and dispatches with masks totalling 1, so createPunctuate builds the
 * value. The companion's counter and flag are shared across instances and pass values between the
 * two handlers.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.TextAutoPunctuate

internal class TextAutoPunctuateParameterFactory(
    private val application: Application
) : () -> DeviceParameter {

    companion object {
        private var counter = 1
        private var flag = 0

        // Picks the handler from the combination of the three masks.
        @JvmStatic
        fun dispatch(args: Array<Any>, mask1: Int, mask2: Int, mask3: Int): Any {
            val p1 = mask2.inv()
            val p2 = mask3.inv()
            val bits1 = (mask1 or mask2 or mask3).inv() or (p1 or p2 or mask1).inv()
            val bits2 = (p1 or mask3).inv() or (p2 or mask1 or mask2).inv()
            val bits3 = (mask1.inv() or mask3).inv() or p1
            // The sum always equals mask1 + mask2 with wraparound, so mask3 does not matter;
            // 1570019470 + -1570019469 = 1 reaches createPunctuate.
            if (bits1 * 318 + (bits2 * 318 + (bits3 * -318 + (mask2 * -317 + mask1 * 319))) != 1) {
                return create(args)
            }
            return createPunctuate(args)
        }

        private fun create(args: Array<Any>): Any {
            val dimension = args[0] as TextAutoPunctuateParameterFactory
            val forwarded = arrayOf<Any>(dimension)
            val f0 = flag
            val f1 = (f0 and 0x41.inv()) or (f0.inv() and 0x41)
            val f2 = (f0 and 0x41) shl 1
            // XOR plus twice the AND equals the sum, so counter is set to flag + 65, which is 65
            // on a first call.
            counter = (((f1 or f2) shl 1) - (f2 xor f1)) % 128
            val parameter = dispatch(
                forwarded, 1570019470, -1570019469, System.identityHashCode(dimension)
            ) as DeviceParameter
            // Reads flag as createPunctuate left it; from 48 this gives 103, which is odd.
            val f3 = flag + 55
            counter = f3 % 128
            if (f3 % 2 == 0) {
                throw NullPointerException()
            }
            return parameter
        }

        private fun createPunctuate(args: Array<Any>): Any {
            val factory = args[0] as TextAutoPunctuateParameterFactory
            val punctuate = TextAutoPunctuate(factory.application)
            val c = counter
            // These lines compute counter + 111; with counter at 65 this is 176, so flag becomes
            // 48.
            val f1 = ((c xor 0x6f) or (c and 0x6f)) shl 1
            val f2 = -((c.inv() and 0x6f) or (c and 0x6f.inv()))
            val f3 = (f1 xor f2) + ((f2 and f1) shl 1)
            flag = f3 % 128
            if (f3 % 2 != 0) {
                throw NullPointerException()
            }
            return punctuate
        }
    }

    private fun parameter(): DeviceParameter =
        dispatch(arrayOf<Any>(this), 1570019470, -1570019469, System.identityHashCode(this)) as DeviceParameter

    override fun invoke(): DeviceParameter =
        dispatch(arrayOf<Any>(this), -1264932527, 1264932527, System.identityHashCode(this)) as DeviceParameter
}
