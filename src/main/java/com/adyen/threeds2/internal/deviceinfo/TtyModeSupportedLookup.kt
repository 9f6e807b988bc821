/*
 * Defers creation of the IsTtyModeSupported parameter behind a no-argument function that keeps the
 * Application passed at construction.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.telephony.IsTtyModeSupported

import kotlin.jvm.functions.Function0

/**
 * Device parameter lookup implementation for [IsTtyModeSupported].
 */
internal class TtyModeSupportedLookup(
    private val application: Application
) : Function0<DeviceParameter> {

    /**
     * Each call builds a new IsTtyModeSupported from the stored Application and returns it as a
     * DeviceParameter.
     */
    override fun invoke(): DeviceParameter = IsTtyModeSupported(application)
}
