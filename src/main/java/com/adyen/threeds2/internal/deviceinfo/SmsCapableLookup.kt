/*
 * Supplies an IsSmsCapable parameter on demand through a no-argument function that captures the
 * Application given to its constructor.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.telephony.IsSmsCapable

import kotlin.jvm.functions.Function0

/**
 * Device parameter lookup implementation for [IsSmsCapable].
 */
internal class SmsCapableLookup(
    private val application: Application
) : Function0<DeviceParameter> {

    /**
     * Each invocation passes the same stored Application to a new IsSmsCapable instance.
     */
    override fun invoke(): DeviceParameter = IsSmsCapable(application)
}
