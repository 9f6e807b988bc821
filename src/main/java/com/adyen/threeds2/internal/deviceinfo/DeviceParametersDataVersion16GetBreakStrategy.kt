/*
 * Serves as a lazy supplier of an AccessibilityEnabled device parameter, built from the
 * Application kept in the constructor.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.secure.AccessibilityEnabled

internal class DeviceParametersDataVersion16GetBreakStrategy(private val application: Application) : () -> DeviceParameter {

    /**
     * A new parameter is created per call.
     */
    override fun invoke(): DeviceParameter = AccessibilityEnabled(application)
}
