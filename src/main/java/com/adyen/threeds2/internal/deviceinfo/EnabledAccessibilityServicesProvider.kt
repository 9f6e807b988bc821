/*
 * Produces an EnabledAccessibilityServices parameter when invoked. It holds the application from
 * construction, so the parameter is created only at call time.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.secure.EnabledAccessibilityServices

internal class EnabledAccessibilityServicesProvider(
    private val application: Application
) :
    () -> DeviceParameter {
    override fun invoke(): DeviceParameter = EnabledAccessibilityServices(application)
}
