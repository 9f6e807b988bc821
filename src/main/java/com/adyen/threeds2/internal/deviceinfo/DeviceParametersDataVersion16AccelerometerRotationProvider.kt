/*
 * Builds an AccelerometerRotation device parameter from the stored Application, and can be called
 * as a plain function that returns a DeviceParameter.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.AccelerometerRotation

internal class DeviceParametersDataVersion16AccelerometerRotationProvider(
    private val application: Application
) : () -> DeviceParameter {

    /**
     * Each call constructs a new instance, so nothing is cached between calls.
     */
    override fun invoke() = AccelerometerRotation(application)

}
