/*
 * Supplies a ModeRingerStreamsAffected device parameter as a no-argument function, built from the
 * Application held at construction.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.ModeRingerStreamsAffected

internal class ModeRingerSupplier(
    private val application: Application
) : () -> DeviceParameter {

    /**
     * A new parameter object is constructed on every call; nothing is cached between calls.
     */
    override fun invoke(): DeviceParameter = ModeRingerStreamsAffected(application)
}
