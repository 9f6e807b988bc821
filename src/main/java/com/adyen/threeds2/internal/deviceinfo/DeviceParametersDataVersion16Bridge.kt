/*
 * Acts as a no-argument factory for a device parameter: each call creates a VibrateWhenRinging
 * from the Application passed at construction.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.VibrateWhenRinging

internal class DeviceParametersDataVersion16Bridge(
    private val application: Application
) : () -> DeviceParameter {
    /**
     * Each call returns a new instance, and none is kept.
     */
    override fun invoke(): DeviceParameter {
        return VibrateWhenRinging(application)
    }
}
