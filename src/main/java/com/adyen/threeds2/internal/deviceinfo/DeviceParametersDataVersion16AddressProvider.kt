/*
 * Wraps creation of the Address device parameter in a no-argument function that callers invoke to
 * obtain it.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.bluetooth.Address
import kotlin.jvm.functions.Function0

internal class DeviceParametersDataVersion16AddressProvider(private val application: Application) : Function0<DeviceParameter> {

    /**
     * Each call builds a fresh instance; nothing is cached.
     */
    override fun invoke(): DeviceParameter = Address(application)

}
