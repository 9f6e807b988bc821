/*
 * Keeps an Application and builds the Ssid parameter from it only when invoked, exposing it as a
 * DeviceParameter supplier.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.wifi.Ssid

import kotlin.jvm.functions.Function0

/**
 * Device parameter lookup implementation for [Ssid].
 */
internal class SsidLookup(
    private val application: Application
) : Function0<DeviceParameter> {

    /**
     * Returns a new Ssid built from the stored Application on every call.
     */
    override fun invoke(): DeviceParameter = Ssid(application)
}
