/*
 * Builds a Radio parameter through an object-wide dispatcher that routes on mask1 + mask2. The
 * zero-sum masks in invoke reach parameterOf, which reads the clock once and forwards to dispatch
 * with masks totalling 1, where createRadio builds the value. flag is never assigned in this
 * object, so each handler's counter update starts from 0.
 */
package com.adyen.threeds2.internal.deviceinfo

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.build.Radio

internal object RadioParameterFactory : () -> DeviceParameter {

    private var counter = 1
    private var flag = 0

    init {
        val f0 = flag
        val f1 = f0 and 0x61
        // This works out to flag + 97, so counter starts at 97.
        val f2 = ((f0 xor 0x61) or f1) shl 1
        val f3 = -((f0 or 0x61) and f1.inv())
        val f4 = (f2 and f3) + (f3 or f2)
        counter = f4 % 128
        if (f4 % 2 == 0) {
            throw NullPointerException()
        }
    }

    private fun createRadio(args: Array<Any>): Any {
        val radio = Radio()
        val f0 = flag
        // Computes flag + 67, so counter becomes 67 on every call while flag stays 0.
        val f1 = f0 and 0x43
        val f2 = -(-(f0 or 0x43))
        val f3 = ((f1 or f2) shl 1) - (f2 xor f1)
        counter = f3 % 128
        if (f3 % 2 == 0) {
            throw NullPointerException()
        }
        return radio
    }

    private fun parameter(): DeviceParameter =
        dispatch(arrayOf<Any>(), 822093330, -822093329, System.currentTimeMillis().toInt()) as DeviceParameter

    // Picks the handler from the combination of the three masks.
    @JvmStatic
    fun dispatch(args: Array<Any>, mask1: Int, mask2: Int, mask3: Int): Any {
        val p1 = mask2.inv()
        val bits1 = (mask1 or p1).inv() or (mask3.inv() or p1).inv()
        val bits2 = mask1.inv() or (p1 or mask3).inv()
        // The expression reduces to mask1 + mask2 with wraparound, leaving mask3 aside; 822093330
        // + -822093329 = 1 picks createRadio.
        if (bits1 * -964 + (bits2 * -964 + (mask2 * 965 + (mask1 * -963 - 964))) != 1) {
            return parameterOf(args)
        }
        return createRadio(args)
    }

    private fun parameterOf(args: Array<Any>): Any {
        args[0] as RadioParameterFactory
        val f0 = flag
        // Reduces to flag + 59, which is 59 and odd while flag is 0, so the second dispatch path
        // runs.
        val f1 = (((f0 xor 0x3b) or (f0 and 0x3b)) shl 1) - ((f0.inv() and 0x3b) or (f0 and 0x3b.inv()))
        counter = f1 % 128
        val parity = f1 % 2
        val forwarded = arrayOf<Any>()
        val time = System.currentTimeMillis()
        if (parity == 0) {
            dispatch(forwarded, 822093330, -822093329, time.toInt()) as DeviceParameter
            throw NullPointerException()
        }
        val parameter = dispatch(forwarded, 822093330, -822093329, time.toInt()) as DeviceParameter
        val f2 = flag + 56
        // Since ~x + 2x equals x - 1, counter becomes flag + 55, that is 55.
        counter = (f2.inv() + (f2 shl 1)) % 128
        return parameter
    }

    override fun invoke(): DeviceParameter =
        dispatch(arrayOf<Any>(this), -565263425, 565263425, System.identityHashCode(this)) as DeviceParameter
}
