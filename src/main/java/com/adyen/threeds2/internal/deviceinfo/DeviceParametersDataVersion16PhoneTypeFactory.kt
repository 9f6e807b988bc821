/*
 * Wraps PhoneType creation in a function type so callers obtain a DeviceParameter without
 * depending on its concrete class.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.telephony.PhoneType

internal class DeviceParametersDataVersion16PhoneTypeFactory(private val application: Application) : () -> DeviceParameter {

    /**
     * A new PhoneType is constructed on every call.
     */
    override fun invoke(): DeviceParameter = PhoneType(application)
}
