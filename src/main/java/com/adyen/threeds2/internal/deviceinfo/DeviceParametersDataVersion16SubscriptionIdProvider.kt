/*
 * Builds a SubscriptionId device parameter from the stored Application, and can be called as a
 * plain function that returns a DeviceParameter.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.telephony.SubscriptionId

internal class DeviceParametersDataVersion16SubscriptionIdProvider(
    private val application: Application
) : () -> DeviceParameter {

    /**
     * Constructs a new instance on each call.
     */
    override fun invoke() = SubscriptionId(application)

}
