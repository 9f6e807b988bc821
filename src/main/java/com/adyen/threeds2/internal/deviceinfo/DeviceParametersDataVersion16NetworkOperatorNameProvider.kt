/*
 * Builds a NetworkOperatorName device parameter from the stored Application, and can be called as
 * a plain function that returns a DeviceParameter.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.telephony.NetworkOperatorName

internal class DeviceParametersDataVersion16NetworkOperatorNameProvider(
    private val application: Application
) : () -> DeviceParameter {

    /**
     * Constructs a new instance on each call.
     */
    override fun invoke() = NetworkOperatorName(application)

}
