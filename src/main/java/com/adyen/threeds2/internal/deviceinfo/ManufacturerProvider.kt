/*
 * Singleton supplier of Manufacturer parameters that needs no application; each call builds a new
 * one.
 */
package com.adyen.threeds2.internal.deviceinfo

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.build.Manufacturer

internal object ManufacturerProvider : () -> DeviceParameter {
    override fun invoke(): DeviceParameter = Manufacturer()
}
