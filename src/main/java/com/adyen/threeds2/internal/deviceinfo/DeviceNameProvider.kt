/*
 * Produces a DeviceName parameter on demand from the stored Application, exposed as a plain
 * zero-argument function.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.common.DeviceName

internal class DeviceNameProvider(
    private val application: Application
) : Function0<DeviceParameter> {
    /**
     * Returns a fresh instance on each call.
     */
    override fun invoke(): DeviceParameter = DeviceName(application)
}
