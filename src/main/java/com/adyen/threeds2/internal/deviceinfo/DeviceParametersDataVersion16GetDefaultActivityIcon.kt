/*
 * Returns a Time12Or24 device parameter built from the stored Application each time the factory is
 * called.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.Time12Or24

internal class DeviceParametersDataVersion16GetDefaultActivityIcon(private val application: Application) :
    () -> DeviceParameter {

    /**
     * No instance is shared between calls.
     */
    override fun invoke(): DeviceParameter = Time12Or24(application)
}
