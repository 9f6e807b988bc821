/*
 * Acts as a deferred factory for an IsWorldPhone device parameter tied to the given Application.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.telephony.IsWorldPhone

internal class DeviceParametersDataVersion16GetChar(private val application: Application) : () -> DeviceParameter {

    /**
     * Constructs a new IsWorldPhone on every call.
     */
    override fun invoke(): DeviceParameter = IsWorldPhone(application)
}
