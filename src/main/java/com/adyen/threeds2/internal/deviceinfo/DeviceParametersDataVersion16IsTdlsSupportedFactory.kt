/*
 * Acts as a no-argument producer of IsTdlsSupported device parameters, each built from the
 * Application passed to the constructor.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.wifi.IsTdlsSupported

internal class DeviceParametersDataVersion16IsTdlsSupportedFactory(private val application: Application) : () -> DeviceParameter {

    /**
     * Every call returns a new instance rather than a cached one.
     */
    override fun invoke(): DeviceParameter = IsTdlsSupported(application)
}
