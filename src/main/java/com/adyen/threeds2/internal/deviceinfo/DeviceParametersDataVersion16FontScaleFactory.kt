/*
 * Acts as a no-argument producer of FontScale device parameters, built from the Application held
 * at construction.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.FontScale

internal class DeviceParametersDataVersion16FontScaleFactory(private val application: Application) : () -> DeviceParameter {

    /**
     * Each call constructs a new instance; none is cached.
     */
    override fun invoke(): DeviceParameter = FontScale(application)
}
