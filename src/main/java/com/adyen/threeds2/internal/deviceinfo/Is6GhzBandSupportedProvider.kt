/*
 * Keeps the Application so that an Is6GhzBandSupported parameter is only created when a caller
 * invokes this zero-argument function.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.wifi.Is6GhzBandSupported
import kotlin.jvm.functions.Function0

/**
 * This [Function0] returns a [DeviceParameter] of type [Is6GhzBandSupported].
 */
internal class Is6GhzBandSupportedProvider(
    private val application: Application
) : Function0<DeviceParameter> {

    /**
     * Each invocation returns a fresh Is6GhzBandSupported built from the same stored Application,
     * with no caching between calls.
     */
    override fun invoke(): DeviceParameter = Is6GhzBandSupported(application)
}
