/*
 * A no-argument function that builds a new DeviceId parameter from the stored Application on every
 * call.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.telephony.DeviceId

internal class DeviceIdProvider constructor(private val application: Application) : () -> DeviceParameter {
    override fun invoke(): DeviceParameter = DeviceId(application)
}
