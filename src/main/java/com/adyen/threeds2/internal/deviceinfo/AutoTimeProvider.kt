/*
 * Wraps AutoTime construction in a zero-argument function so callers can build the parameter on
 * demand.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.global.AutoTime

internal class AutoTimeProvider(
    private val application: Application
) : Function0<DeviceParameter> {
    /**
     * Builds a new instance on every call; nothing is cached.
     */
    override fun invoke(): DeviceParameter = AutoTime(application)
}
