/*
 * Lets callers obtain the DeviceProvisioned device parameter by invoking this provider as a plain
 * function.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.global.DeviceProvisioned
import kotlin.jvm.functions.Function0

internal class DeviceParametersDataVersion16DeviceProvisionedProvider(private val application: Application) : Function0<DeviceParameter> {

    /**
     * Construction happens only when invoked, and each call yields a new object.
     */
    override fun invoke(): DeviceParameter = DeviceProvisioned(application)

}
