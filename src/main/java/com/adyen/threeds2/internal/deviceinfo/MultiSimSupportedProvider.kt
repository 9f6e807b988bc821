/*
 * Acts as a no-argument function that yields the multi-SIM support parameter, constructed from the
 * held application on each invocation.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.telephony.MultiSimSupported

/**
 * Provides the device's Multi SIM card support state.
 */
internal class MultiSimSupportedProvider(private val application: Application) : () -> DeviceParameter {
    override fun invoke(): DeviceParameter = defaultParameter()

    /**
     * No result is cached, so repeated calls produce separate MultiSimSupported objects.
     */
    private fun defaultParameter(): DeviceParameter = MultiSimSupported(application)
}
