/*
 * Builds a Platform parameter through an object-wide dispatcher that routes on mask1 + mask2. The
 * masks in invoke total 0 and reach parameterOf, which re-enters dispatch with the masks from
 * parameter(), totalling 1, to reach createPlatform. parameterOf and createPlatform pass values to
 * each other through counter and flag, and each step adds a constant modulo 128.
 */
package com.adyen.threeds2.internal.deviceinfo

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.common.Platform

internal object PlatformParameterFactory : () -> DeviceParameter {

    private var counter = 1
    private var flag = 0

    init {
        // counter starts at 55 because flag is still 0 here.
        counter = (flag + 55) % 128
    }

    private fun parameterOf(args: Array<Any>): Any {
        args[0] as PlatformParameterFactory
        val c = counter
        // These lines reduce to counter + 27; on the first call, starting from 55, this gives 82,
        // which is even and takes the else branch.
        val f1 = ((c xor 0x1b) or (c and 0x1b)) shl 1
        val f2 = -((c.inv() and 0x1b) or (c and 0x1b.inv()))
        val f3 = (f1 and f2) + (f2 or f1)
        flag = f3 % 128
        val parameter: DeviceParameter
        if (f3 % 2 != 0) {
            parameter = dispatch(
                arrayOf<Any>(), 352581771, -352581770, System.currentTimeMillis().toInt()
            ) as DeviceParameter
            val unused = 72 / 0
        } else {
            parameter = dispatch(
                arrayOf<Any>(), 352581771, -352581770, System.currentTimeMillis().toInt()
            ) as DeviceParameter
        }
        val f0 = flag
        val f4 = f0 and 0x2d
        // Reduces to flag + 45; with flag at 82 this is 127, so counter ends at 127.
        val f5 = ((f0 or 0x2d) and f4.inv()) - (-(-(f4 shl 1))).inv() - 1
        counter = f5 % 128
        if (f5 % 2 == 0) {
            throw NullPointerException()
        }
        return parameter
    }

    private fun parameter(): DeviceParameter =
        dispatch(arrayOf<Any>(), 352581771, -352581770, System.currentTimeMillis().toInt()) as DeviceParameter

    // Picks the handler from the combination of the three masks.
    @JvmStatic
    fun dispatch(args: Array<Any>, mask1: Int, mask2: Int, mask3: Int): Any {
        val p1 = mask2.inv()
        val p2 = mask3.inv()
        val p3 = mask1.inv()
        val bits1 = (mask1 or mask3).inv() or ((p1 or mask3).inv() or (p3 or p2).inv())
        val bits2 = (p1 or p2).inv() or (p3 or mask3).inv() or (p2 or mask1).inv()
        // The sum always equals mask1 + mask2 with wraparound, ignoring mask3; 352581771 +
        // -352581770 = 1 selects createPlatform.
        if (bits1 * 959 + ((mask2 or mask1).inv() * -959 + (bits2 * 959 + (mask2 * -958 + mask1 * -958))) != 1) {
            return parameterOf(args)
        }
        return createPlatform(args)
    }

    override fun invoke(): DeviceParameter =
        dispatch(arrayOf<Any>(this), -64360767, 64360767, System.identityHashCode(this)) as DeviceParameter

    private fun createPlatform(args: Array<Any>): Any {
        val platform = Platform()
        val f0 = flag
        // Computes flag + 73; with flag at 82 from parameterOf this is 155, which sets counter to
        // 27.
        val f1 = (f0 or 0x49) shl 1
        val f2 = -((f0.inv() and 0x49) or (f0 and 0x49.inv()))
        val f3 = (f1 and f2) + (f2 or f1)
        counter = f3 % 128
        if (f3 % 2 == 0) {
            val unused = 2 / 0
        }
        return platform
    }
}
