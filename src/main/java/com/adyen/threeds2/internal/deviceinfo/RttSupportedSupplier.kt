/*
 * Supplies an IsDeviceToApRttSupported device parameter through a no-argument function whose
 * declared result type is DeviceParameter.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.wifi.IsDeviceToApRttSupported

internal class RttSupportedSupplier(
    private val application: Application
) : () -> DeviceParameter {
    /**
     * Each call constructs a new instance from the stored Application.
     */
    override fun invoke() =
        IsDeviceToApRttSupported(application)
}
