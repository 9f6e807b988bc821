/*
 * Supplies an Xdpi device parameter through a no-argument function whose declared result type is
 * DeviceParameter.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.displaymetrics.Xdpi

internal class XdpiSupplier(
    private val application: Application
) : () -> DeviceParameter {
    /**
     * Each call constructs a new Xdpi from the stored Application.
     */
    override fun invoke() =
        Xdpi(application)
}
