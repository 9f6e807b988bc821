/*
 * Supplies a PhoneCount device parameter on demand via the no-argument function type it
 * implements.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.telephony.PhoneCount

internal class DeviceParametersDataVersion16GetCompoundDrawablesRelative(private val application: Application) :
    () -> DeviceParameter {

    /**
     * Creates the parameter anew each time, using the Application captured at construction.
     */
    override fun invoke(): DeviceParameter = PhoneCount(application)
}
