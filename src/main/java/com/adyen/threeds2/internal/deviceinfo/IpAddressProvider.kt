/*
 * A no-argument function that builds a new IpAddress parameter from the stored Application each
 * time it is invoked.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.common.IpAddress

internal class IpAddressProvider constructor(private val application: Application) : () -> DeviceParameter {
    override fun invoke(): DeviceParameter = IpAddress(application)
}
