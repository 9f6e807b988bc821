/*
 * Acts as a no-argument producer of UserRotation device parameters, typed only as DeviceParameter
 * and built from the stored Application.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.UserRotation

internal class DeviceParametersDataVersion16UserRotationFactory(private val application: Application) : () -> DeviceParameter {

    /**
     * Called repeatedly, it yields a distinct object each time.
     */
    override fun invoke(): DeviceParameter = UserRotation(application)
}
