/*
 * No-argument function object that creates an MmsUserAgent device parameter from the held
 * Application.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.telephony.MmsUserAgent

internal class DeviceParametersDataVersion16MmsUserAgentFactory(private val application: Application) : () -> DeviceParameter {
    override fun invoke(): DeviceParameter {
        // A new parameter is built per call, so callers never share one instance.
        return MmsUserAgent(application)
    }
}
