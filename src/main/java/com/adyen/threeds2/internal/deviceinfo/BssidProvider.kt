/*
 * Acts as a no-argument function that yields the Wi-Fi BSSID parameter, built from the held
 * application.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.wifi.Bssid

/**
 * Provides the Wi-Fi BSSID parameter.
 */
internal class BssidProvider(private val application: Application) : () -> DeviceParameter {
    override fun invoke(): DeviceParameter = defaultParameter()

    /**
     * Constructs a new instance on every call, so nothing is cached between invocations.
     */
    private fun defaultParameter(): DeviceParameter = Bssid(application)
}
