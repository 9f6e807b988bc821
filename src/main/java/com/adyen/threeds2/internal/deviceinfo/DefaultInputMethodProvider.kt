/*
 * Creates a DefaultInputMethod parameter from the captured Application whenever the function is
 * invoked.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.secure.DefaultInputMethod

/**
 * The Application is kept for the provider's lifetime and handed to each new parameter.
 */
internal class DefaultInputMethodProvider(
    private val application: Application
) : Function0<DeviceParameter> {
    override fun invoke(): DeviceParameter = DefaultInputMethod(application)
}
