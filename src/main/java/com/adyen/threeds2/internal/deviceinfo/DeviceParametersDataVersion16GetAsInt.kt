/*
 * Works as a no-argument factory that produces an EndButtonBehaviour device parameter from the
 * Application held since construction.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.EndButtonBehaviour

internal class DeviceParametersDataVersion16GetAsInt(private val application: Application) : () -> DeviceParameter {

    /**
     * Nothing is cached, so each call builds a new instance.
     */
    override fun invoke(): DeviceParameter = EndButtonBehaviour(application)
}
