/*
 * Supplies a ScreenBrightness device parameter as a no-argument function, built from the
 * Application held at construction.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.ScreenBrightness

internal class ScreenBrightnessSupplier(
    private val application: Application
) : () -> DeviceParameter {

    /**
     * Each invocation constructs a fresh ScreenBrightness; no instance is reused.
     */
    override fun invoke(): DeviceParameter = ScreenBrightness(application)
}
