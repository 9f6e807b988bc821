/*
 * Builds a Codename device parameter through an object-wide dispatcher that routes on the sum of
 * its first two masks. The masks in invoke total 0, so invoke reaches createParameter.
 * createParameter calls dispatch again with masks totalling 1, which reaches createCodename. Each
 * handler advances the shared counter and flag by a constant, modulo 128.
 */
package com.adyen.threeds2.internal.deviceinfo

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.build.version.Codename

internal object CodenameParameterFactory : () -> DeviceParameter {

    private var counter = 1
    private var flag = 0

    /**
     * With flag at 0, this reduces to flag + 109, so counter starts at 109.
     */
    init {
        val f0 = flag
        val f1 = f0 or 0x6d
        val f2 = f1 shl 1
        val f3 = -((f0 and 0x6d).inv() and f1)
        val f4 = ((f2 or f3) shl 1) - (f3 xor f2)
        counter = f4 % 128
        if (f4 % 2 == 0) {
            throw NullPointerException()
        }
    }

    private fun createCodename(args: Array<Any>): Any {
        val codename = Codename()
        val c = counter
        // Reduces to counter + 41; after createParameter sets counter to 31, flag becomes 72.
        val f1 = ((c and 0x29.inv()) or (c.inv() and 0x29)) - (-(-((c and 0x29) shl 1))).inv() - 1
        flag = f1 % 128
        if (f1 % 2 != 0) {
            throw NullPointerException()
        }
        return codename
    }

    private fun parameter(): DeviceParameter =
        dispatch(arrayOf<Any>(), -1890782656, 1890782657, System.currentTimeMillis().toInt()) as DeviceParameter

    // Picks the handler from the combination of the three masks.
    @JvmStatic
    fun dispatch(args: Array<Any>, mask1: Int, mask2: Int, mask3: Int): Any {
        val p1 = mask3.inv()
        val p2 = mask2.inv()
        val bits1 = (mask1 or p2).inv() or (p2 or p1).inv()
        val bits2 = (mask3 or (mask1.inv() or p2)).inv() or (p1 or mask1).inv()
        // The sum always equals mask1 + mask2 with wraparound, so mask3 has no effect: -1890782656
        // + 1890782657 = 1 picks createCodename, and any other total picks createParameter.
        if (bits1 * 859 + (bits2 * 859 + ((mask1 or mask3) * -859 + (mask2 * -858 + mask1 * 860))) != 1) {
            return createParameter(args)
        }
        return createCodename(args)
    }

    private fun createParameter(args: Array<Any>): Any {
        args[0] as CodenameParameterFactory
        val f0 = flag
        // Reduces to flag + 31; on a first call this sets counter to 31, an odd value.
        val f1 = f0 and 0x1f
        val f2 = -(-((f0 xor 0x1f) or f1))
        val f3 = ((f1 or f2) shl 1) - (f2 xor f1)
        counter = f3 % 128
        val parameter: DeviceParameter
        if (f3 % 2 == 0) {
            parameter = dispatch(
                arrayOf<Any>(), -1890782656, 1890782657, System.currentTimeMillis().toInt()
            ) as DeviceParameter
            val unused = 74 / 0
        } else {
            parameter = dispatch(
                arrayOf<Any>(), -1890782656, 1890782657, System.currentTimeMillis().toInt()
            ) as DeviceParameter
        }
        val c = counter
        // Reduces to counter + 115; with counter at 31 this is 146, leaving flag at 18 for the
        // next call.
        val f4 = c and 0x73
        val f5 = (c or 0x73) and f4.inv()
        val f6 = -(-(f4 shl 1))
        val f7 = (f5 xor f6) + ((f5 and f6) shl 1)
        flag = f7 % 128
        if (f7 % 2 != 0) {
            throw NullPointerException()
        }
        return parameter
    }

    override fun invoke(): DeviceParameter =
        dispatch(arrayOf<Any>(this), 1089270890, -1089270890, System.identityHashCode(this)) as DeviceParameter
}
