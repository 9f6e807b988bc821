/*
 * Produces VibrateOn device parameters through a no-argument function type, binding the
 * Application once at construction.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.VibrateOn

internal class DeviceParametersDataVersion16VibrateOnFactory(private val application: Application) : () -> DeviceParameter {

    /**
     * Returns a newly constructed VibrateOn on every invocation.
     */
    override fun invoke(): DeviceParameter = VibrateOn(application)
}
