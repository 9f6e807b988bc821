/*
 * Acts as a no-argument function that yields the global-settings USB mass storage enabled
 * parameter, built from the held application.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.global.UsbMassStorageEnabled

/**
 * Provides the device's USB mass storage enabled state.
 */
internal class UsbMassStorageEnabledProvider(private val application: Application) : () -> DeviceParameter {
    /**
     * Returns whatever defaultParameter builds, which is a new UsbMassStorageEnabled on each call
     * with no caching.
     */
    override fun invoke(): DeviceParameter = defaultParameter()

    private fun defaultParameter(): DeviceParameter = UsbMassStorageEnabled(application)
}
