/*
 * Defers building a TtsDefaultRate device parameter behind a zero-argument function, passing the
 * Application held since construction.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.secure.TtsDefaultRate
import kotlin.jvm.internal.Lambda

internal class TtsRateLambda(private val application: Application) :
    Lambda<DeviceParameter>(0), Function0<DeviceParameter> {
    override fun invoke(): DeviceParameter {
        return parameter()
    }

    /**
     * Gives a fresh instance on each call, and nothing is cached between invocations.
     */
    private fun parameter(): DeviceParameter = TtsDefaultRate(application)
}
