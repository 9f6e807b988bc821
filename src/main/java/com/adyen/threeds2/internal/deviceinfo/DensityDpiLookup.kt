/*
 * Defers building the DensityDpi parameter behind a no-argument function that keeps the
 * Application it was constructed with.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.displaymetrics.DensityDpi

import kotlin.jvm.functions.Function0

/**
 * Device parameter lookup implementation for [DensityDpi].
 */
internal class DensityDpiLookup(
    private val application: Application
) : Function0<DeviceParameter> {

    /**
     * Each call creates a new DensityDpi from the stored Application, so no result is cached.
     */
    override fun invoke(): DeviceParameter = DensityDpi(application)
}
