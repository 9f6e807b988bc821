/*
 * Acts as a no-argument function that yields the device hardware parameter, which needs no
 * application.
 */
package com.adyen.threeds2.internal.deviceinfo

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.build.Hardware

/**
 * Provides the hardware of the device.
 */
internal class HardwareProvider : () -> DeviceParameter {
    private fun defaultParameter(): DeviceParameter = Hardware()
    /**
     * Each invocation delegates to defaultParameter and gets a fresh Hardware.
     */
    override fun invoke(): DeviceParameter = defaultParameter()
}
