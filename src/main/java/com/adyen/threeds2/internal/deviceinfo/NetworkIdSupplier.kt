/*
 * Makes NetworkId creation callable as a plain function, holding the Application it needs.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.wifi.NetworkId

class NetworkIdSupplier(private val application: Application) : () -> DeviceParameter {

    /**
     * Nothing is cached: every invocation builds a new NetworkId.
     */
    override fun invoke(): DeviceParameter = NetworkId(application)
}
