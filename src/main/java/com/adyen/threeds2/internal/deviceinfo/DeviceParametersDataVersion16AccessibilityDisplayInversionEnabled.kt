/*
 * Keeps the Application it was given and acts as a no-argument function type, so callers can get
 * this parameter on demand without knowing its constructor.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.secure.AccessibilityDisplayInversionEnabled

/**
 * Creates the [AccessibilityDisplayInversionEnabled] device parameter.
 *
 * @param application An application context
 */
internal class DeviceParametersDataVersion16AccessibilityDisplayInversionEnabled(
    private val application: Application
) : () -> DeviceParameter {
    /**
     * Each call builds a new instance from the same stored Application, and nothing is cached
     * between calls.
     */
    override fun invoke(): DeviceParameter = AccessibilityDisplayInversionEnabled(application)
}
