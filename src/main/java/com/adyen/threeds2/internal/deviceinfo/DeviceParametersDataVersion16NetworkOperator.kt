package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.telephony.NetworkOperator

/**
 * Creates the [NetworkOperator] device parameter.
 *
 * @param application An application context
 */
internal class DeviceParametersDataVersion16NetworkOperator(
    private val application: Application
) : () -> DeviceParameter {
    /**
     * A new NetworkOperator is built from the held application on each invocation; nothing is
     * cached between calls.
     */
    override fun invoke(): DeviceParameter = NetworkOperator(application)
}
