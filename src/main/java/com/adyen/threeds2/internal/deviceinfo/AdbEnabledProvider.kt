/*
 * Wraps the construction of an AdbEnabled parameter behind a no-argument function, so callers can
 * defer it until needed and keep only the Application.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.global.AdbEnabled
import kotlin.jvm.functions.Function0

/**
 * This [Function0] returns a [DeviceParameter] of type [AdbEnabled].
 */
internal class AdbEnabledProvider(
    private val application: Application
) : Function0<DeviceParameter> {

    /**
     * Each call builds a new AdbEnabled from the stored Application, and nothing is cached.
     */
    override fun invoke(): DeviceParameter = AdbEnabled(application)
}
