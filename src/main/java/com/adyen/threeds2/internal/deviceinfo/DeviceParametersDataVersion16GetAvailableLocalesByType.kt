/*
 * Yields a TransitionAnimationScale device parameter through the function-type invoke, passing
 * along the stored Application.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.global.TransitionAnimationScale

internal class DeviceParametersDataVersion16GetAvailableLocalesByType(private val application: Application) :
    () -> DeviceParameter {

    /**
     * Callers get a separate object on every invocation.
     */
    override fun invoke(): DeviceParameter = TransitionAnimationScale(application)
}
