package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.telephony.NetworkType

/**
 * Creates the [NetworkType] device parameter.
 *
 * @param application An application context
 */
internal class DeviceParametersDataVersion16NetworkType(
    private val application: Application
) : () -> DeviceParameter {
    /**
     * The stored application is handed to NetworkType on every call, and each call yields a fresh,
     * independent parameter instance.
     */
    override fun invoke(): DeviceParameter = NetworkType(application)
}
