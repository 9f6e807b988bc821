/*
 * Acts as a no-argument factory for a device parameter: each call builds a new BondedDevicesAlias
 * from the Application held since construction.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.bluetooth.BondedDevicesAlias

internal class DeviceParametersDataVersion16Alias(
    private val application: Application
) : () -> DeviceParameter {
    /**
     * Nothing is cached, so repeated calls give separate objects.
     */
    override fun invoke(): DeviceParameter {
        return BondedDevicesAlias(application)
    }
}
