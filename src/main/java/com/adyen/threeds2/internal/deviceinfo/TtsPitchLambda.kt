/*
 * Defers building a TtsDefaultPitch device parameter behind a zero-argument function, passing the
 * Application held since construction.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.secure.TtsDefaultPitch
import kotlin.jvm.internal.Lambda

internal class TtsPitchLambda(private val application: Application) :
    Lambda<DeviceParameter>(0), Function0<DeviceParameter> {
    /**
     * A new TtsDefaultPitch is built on every call, so nothing is cached.
     */
    override fun invoke(): DeviceParameter {
        return parameter()
    }

    private fun parameter(): DeviceParameter {
        return TtsDefaultPitch(application)
    }
}
