/*
 * Function object that builds a SimCountryIso device parameter from the Application held since
 * construction.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.telephony.SimCountryIso

internal class DeviceParametersDataVersion16SimCountryIsoFactory(private val application: Application) : () -> DeviceParameter {

    override fun invoke(): DeviceParameter {
        // Each invocation returns a distinct instance sharing the same Application reference.
        return SimCountryIso(application)
    }
}
