/*
 * Callable factory that builds an IsSafeMode device parameter from the Application passed to its
 * constructor.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.packagemanager.IsSafeMode

internal class DeviceParametersDataVersion16IsSafeModeFactory(private val application: Application) : () -> DeviceParameter {
    override fun invoke(): DeviceParameter {
        // Each invocation creates a new parameter, all sharing the one stored Application.
        return IsSafeMode(application)
    }
}
