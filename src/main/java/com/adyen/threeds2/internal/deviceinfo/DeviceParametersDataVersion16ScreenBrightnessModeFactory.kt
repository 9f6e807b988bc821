/*
 * Callable factory yielding a ScreenBrightnessMode device parameter, wired to the Application
 * supplied at construction.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.ScreenBrightnessMode

internal class DeviceParametersDataVersion16ScreenBrightnessModeFactory(private val application: Application) : () -> DeviceParameter {
    override fun invoke(): DeviceParameter {
        // Each call constructs a new instance, reusing the single stored Application.
        return ScreenBrightnessMode(application)
    }
}
