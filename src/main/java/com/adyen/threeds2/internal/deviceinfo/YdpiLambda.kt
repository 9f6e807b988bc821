/*
 * Defers building a Ydpi device parameter behind a zero-argument function, passing the Application
 * held since construction.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.displaymetrics.Ydpi
import kotlin.jvm.internal.Lambda

internal class YdpiLambda(private val application: Application) : Lambda<DeviceParameter>(0), Function0<DeviceParameter> {
    override fun invoke(): DeviceParameter {
        return parameter()
    }

    /**
     * Returns a new Ydpi on every call, and no result is cached.
     */
    private fun parameter(): DeviceParameter {
        return Ydpi(application)
    }
}
