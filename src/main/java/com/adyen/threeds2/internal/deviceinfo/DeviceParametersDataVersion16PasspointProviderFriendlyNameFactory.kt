/*
 * Acts as a no-argument producer of PasspointProviderFriendlyName device parameters, each built
 * from the Application given at construction.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.wifi.PasspointProviderFriendlyName

internal class DeviceParametersDataVersion16PasspointProviderFriendlyNameFactory(private val application: Application) : () -> DeviceParameter {

    /**
     * Nothing is cached, so each invocation constructs a separate parameter object.
     */
    override fun invoke(): DeviceParameter = PasspointProviderFriendlyName(application)
}
